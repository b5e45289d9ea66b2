/*
 * Holds three boolean flags that all default to false when omitted.
 */
package app.lobby.event

data class RoomGroupPhotoLoadingEvent(val show: Boolean = false, val isTakeByMe: Boolean = false, val isV2: Boolean = false)
