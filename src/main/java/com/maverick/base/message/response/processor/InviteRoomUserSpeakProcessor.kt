/*
 * Handles a host's invitation for the user to speak in a room. It sends an analytics report
 * through RoomAmp and then posts ShowPopInviteRoomSpeakEvent with the full response.
 */
package com.maverick.base.message.response.processor

import app.event.ShowPopInviteRoomSpeakEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.LogUtil

class InviteRoomUserSpeakProcessor(response: LobbyProto.MQTTResponse):CommonChatProcessor(response){
    override suspend fun process2(topic: String) {
        LogUtil.info("MqttProcessor","收到 InviteRoomUserSpeakProcessor ：$response")
        val room = response.chat.room
        // The report takes no values from the response and always runs before the popup event is
        // posted.
        RoomAmp.hostInviteMeToSpeakReport()
        RxBus.getInstance().post(ShowPopInviteRoomSpeakEvent(response))
    }
}
