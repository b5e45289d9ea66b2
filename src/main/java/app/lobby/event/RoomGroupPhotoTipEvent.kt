/*
 * Event that carries whether the room's group photo tip should show.
 */
package app.lobby.event

data class RoomGroupPhotoTipEvent(val show: Boolean = false)
