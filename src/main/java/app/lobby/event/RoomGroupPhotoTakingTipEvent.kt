/*
 * Only show is required; the strings default to empty and isV3 to false.
 */
package app.lobby.event

data class RoomGroupPhotoTakingTipEvent(val show: Boolean, val fromNickname: String = "", val profilePhoto: String = "", val isV3: Boolean = false, val fromUserId: String = "")
