/*
 * Callback that takes friend, group and self counts. It sends a share-sheet report typed "url"
 * only when the source is SYSTEM_SHEET_TEXT_TO_CHAT. Any other source logs nothing.
 */
package com.maverick.common.chat.repository

import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.thirdparty.amplitude.ChatAmp

internal class ChatRepositorySendTextFromSendToClosure2(
    private val source: SendToSource
) : (Int, Int, Int) -> Unit {
    override fun invoke(friends: Int, group: Int, yourself: Int) {
        when (source) {
            SendToSource.SYSTEM_SHEET_TEXT_TO_CHAT -> {
                ChatAmp.shareSheetToLobbySentReport2("url", friends, group, yourself)
            }
            else -> {}
        }
    }
}
