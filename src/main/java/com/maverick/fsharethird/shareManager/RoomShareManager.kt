/*
 * Requests a room invite link from FShare3rdManager with source "room" and type 9, and keeps delay
 * constants and mutable timestamps as shared state.
 */
package com.maverick.fsharethird.shareManager

import com.maverick.base.util.share.InviteLinkCallBack

object RoomShareManager {
    const val logTag = "RoomShareManager"
    const val shortDelayMs = 1500
    const val longDelayMs = 1000
    const val retryDelayMs = 1000

    var lastShareTime = 0L
    var lastPopupTime = 0L
    var lastHomeShareTime = 0L

    fun shareToRoom(
        callback: InviteLinkCallBack,
        roomName: String?,
        identifier: String = ""
    ) {
        val shareType = 9
        // A null room name is passed as an empty string.
        FShare3rdManager.generateLink(callback, "room",   shareType, identifier, roomName ?: "")

    }
}
