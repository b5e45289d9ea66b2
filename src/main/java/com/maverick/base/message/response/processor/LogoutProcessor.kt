/*
 * Handles a logout response by posting ShowOthersLoginMyAccountWinEvent with the value 1 on RxBus;
 * it reads neither the response contents nor the topic.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import app.event.ShowOthersLoginMyAccountWinEvent

class LogoutProcessor(response: MQTTResponse) : ResponseProcessor(response) {

    override suspend fun process2(topic: String) {
        LogUtil.info("LOGOUT_TAG", "LogoutProcessor()")
        RxBus.getInstance().post(ShowOthersLoginMyAccountWinEvent(1))
    }
}
