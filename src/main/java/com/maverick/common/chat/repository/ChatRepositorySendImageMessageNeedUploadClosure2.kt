/*
 * Reports an analytics event for an image send, but only when the send came from the system share
 * sheet; every other source does nothing.
 */
package com.maverick.common.chat.repository

import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.thirdparty.amplitude.ChatAmp

internal class ChatRepositorySendImageMessageNeedUploadClosure2(
    private val source: SendToSource
) : (Int, Int, Int) -> Unit {
    override fun invoke(index: Int, sharedUserID: Int, chatType: Int) {
        when (source) {
            // Logged as a photo share, with the call's index, shared user id and chat type passed
            // through unchanged.
            SendToSource.SYSTEM_SHEET_IMAGE_TO_CHAT ->
                ChatAmp.shareSheetToLobbySentReport2(
                    "photo",
                    index,
                    sharedUserID,
                    chatType
                )
            else -> {}
        }
    }
}
