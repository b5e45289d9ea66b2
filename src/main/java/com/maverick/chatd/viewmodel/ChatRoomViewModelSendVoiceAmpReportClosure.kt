/*
 * Reports a sent voice message. It tracks a Chat_SendVoice analytics event carrying relationship
 * and receiverID. It then logs both values to the contacts log tagged with ChatAmp.TAG.
 */
package com.maverick.chatd.viewmodel

import com.maverick.base.manager.contacts.ContactsLogger
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.ChatAmp

internal class ChatRoomViewModelSendVoiceAmpReportClosure(private val receiver: ChatAmp) : (String, String) -> Unit {
    override fun invoke(relationship: String, receiverID: String) {
        AmplitudeTracker.track("Chat_SendVoice",
            AmplitudeTracker.propertiesOf(
                "relationship" to relationship,
                "receiverID" to receiverID))
        // Arguments follow the same label, value, label, value, tag order as the GIF report.
        ContactsLogger.log(
            "chatSendVoiceReport()---   relationship = ", relationship,
            " -- receiverID = ", receiverID, ChatAmp.TAG)
    }
}
