/*
 * Data holder for a minimized flag; animated defaults to true when omitted.
 */
package com.maverick.base.event

data class RoomMinimizeEvent(val minimized: Boolean, val animated: Boolean = true)
