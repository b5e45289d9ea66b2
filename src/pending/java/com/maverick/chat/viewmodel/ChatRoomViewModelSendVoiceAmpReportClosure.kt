/*
 * Callback that forwards both strings to a voice report on the captured receiver.
 */
package com.maverick.chat.viewmodel

import report.ChatReporter

/**
 * Bound reference to [ChatReporter.chatSendVoiceReport].
 */
class ChatRoomViewModelSendVoiceAmpReportClosure(private val receiver: Any?) : (String, String) -> Unit {
    /**
     * The cast is checked on each call, so a receiver that isn't a ChatReporter fails here.
     */
    override fun invoke(relationship: String, receiverID: String) {
        (receiver as ChatReporter).chatSendVoiceReport(relationship, receiverID)
    }
}
