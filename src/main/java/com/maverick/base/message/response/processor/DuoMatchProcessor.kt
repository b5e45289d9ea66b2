/*
 * Handles a DuoMatch MQTT response: it logs the response, refreshes the matched user through
 * AppUserManager, then posts a MatchFoundEvent on RxBus.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.Logger
import event.MatchFoundEvent

class DuoMatchProcessor(response: LobbyProto.MQTTResponse) : ResponseProcessor(response) {

    override suspend fun process2(key: String) {
        Logger.i("收到 DuoMatch ：$response")
        val user = response.user
        AppUserManager.fetchUser(user.uid, true, "DuoMatchProcessor")
        // The event carries the user object taken from the response, not any result of the fetch
        // above.
        RxBus.getInstance().subject.onNext(MatchFoundEvent(user))
    }

}
