/*
 * Immutable value wrapping one integer status, with generated equals, hashCode and copy.
 */
package com.maverick.base.event

data class LoginCreateDoneEvent(val status: Int)
