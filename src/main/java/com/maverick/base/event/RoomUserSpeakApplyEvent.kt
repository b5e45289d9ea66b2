/*
 * Wraps an MQTT response and reads the chat's sending user from it.
 */
package com.maverick.base.event

import com.maverick.base.proto.LobbyProto

data class RoomUserSpeakApplyEvent(var response: LobbyProto.MQTTResponse){
    fun getFromUser(): LobbyProto.UserPB? =  response.chat.fromUser


    /**
     * A missing sender yields an empty string, not null.
     */
    fun getNickname(): String = getFromUser()?.nickname ?: ""

    fun getUserId(): String = getFromUser()?.uid ?: ""
}
