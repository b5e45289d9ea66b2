/*
 * Immutable value holding one integer status, compared by value.
 */
package com.maverick.base.event

data class RequestLocationEvent(val status: Int)
