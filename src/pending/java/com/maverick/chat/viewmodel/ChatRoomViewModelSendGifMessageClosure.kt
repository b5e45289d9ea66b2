/*
 * Adapter that casts the stored receiver to ChatReporter and forwards both string arguments to its
 * GIF send report.
 */
package com.maverick.chat.viewmodel

import report.ChatReporter

/**
 * 绑定到 [ChatReporter.chatSendGIFReport] 的函数引用
 */
class ChatRoomViewModelSendGifMessageClosure(
    private val receiver: Any?
) : (String, String) -> Unit {
    override fun invoke(p0: String, p1: String) {
        (receiver as ChatReporter).chatSendGIFReport(p0, p1)
    }
}
