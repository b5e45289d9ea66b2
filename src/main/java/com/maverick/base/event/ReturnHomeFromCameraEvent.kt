/*
 * Immutable value holding one integer status; the generated equals compares only that status.
 */
package com.maverick.base.event

data class ReturnHomeFromCameraEvent(val status: Int)
