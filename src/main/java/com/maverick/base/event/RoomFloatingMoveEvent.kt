/*
 * Holds an open flag and keyboard height, defaulting to true and 0f.
 */
package com.maverick.base.event

class RoomFloatingMoveEvent(val open:Boolean = true, val keyboardHeight: Float = 0f)
