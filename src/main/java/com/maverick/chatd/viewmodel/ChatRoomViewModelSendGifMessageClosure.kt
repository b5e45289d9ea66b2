/*
 * Reports a sent GIF. It tracks a Chat_SendGIF analytics event with relationship and receiverID as
 * properties. It then writes the same two values to the contacts log under ChatAmp.TAG.
 */
package com.maverick.chatd.viewmodel

import com.maverick.base.manager.contacts.ContactsLogger
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.ChatAmp

internal class ChatRoomViewModelSendGifMessageClosure(private val receiver: ChatAmp) : (String, String) -> Unit {
    override fun invoke(relationship: String, receiverID: String) {
        AmplitudeTracker.track(
            "Chat_SendGIF",
            AmplitudeTracker.propertiesOf(
                "relationship" to relationship,
                "receiverID" to receiverID
            )
        )
        // Label strings and values alternate in the argument list, and ChatAmp.TAG comes last.
        ContactsLogger.log(
            "chatSendGIFReport()---   relationship = ",
            relationship,
            " -- receiverID = ",
            receiverID,
            ChatAmp.TAG
        )
    }
}
