/*
 * Data holder for a single mute flag, compared by value.
 */
package com.maverick.base.event

data class RoomPhotoShareSetRoomVolume(val isMute: Boolean)
