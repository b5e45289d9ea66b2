/*
 * Event payload carrying the mediaUrl of a room video to pause.
 */
package com.maverick.base.entity

data class RoomPhotoPlayVideoOnPauseEvent(val mediaUrl: String = "")
