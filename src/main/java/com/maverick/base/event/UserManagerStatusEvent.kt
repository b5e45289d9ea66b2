/*
 * Immutable value holding one integer status, with value-based equality.
 */
package com.maverick.base.event

data class UserManagerStatusEvent(val status: Int)
