/*
 * Callback that takes friend, group and self counts. It reads the source from the captured video
 * info and sends a share-sheet report typed "video" only for SYSTEM_SHEET_VIDEO_TO_CHAT. Every
 * other source does nothing.
 */
package com.maverick.common.chat.repository

import com.maverick.base.entity.chat.SendVideoParamInfo
import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.thirdparty.amplitude.ChatAmp

internal class ChatRepositorySendVideoMessageNeedUploadClosure2(
    private val videoParamInfo: SendVideoParamInfo
) : (Int, Int, Int) -> Unit {
    override fun invoke(friends: Int, group: Int, yourself: Int) {
        val source = videoParamInfo.source
        when (source) {
            SendToSource.SYSTEM_SHEET_VIDEO_TO_CHAT -> {
                ChatAmp.shareSheetToLobbySentReport2("video", friends, group, yourself)
            }
            else -> {}
        }
    }
}
