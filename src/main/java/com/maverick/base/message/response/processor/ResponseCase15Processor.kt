/*
 * Logs a streak update and passes the response's user to AppUserManager.updateUserForMqttStreak;
 * no event is published and the topic is ignored.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.util.LogUtil

class ResponseCase15Processor(response: MQTTResponse) : ResponseProcessor(response) {
    override suspend fun process2(topic: String) {
        LogUtil.info("StreakUpdateProcessor", "收到 $response")
        AppUserManager.updateUserForMqttStreak(response.user)
    }
}
