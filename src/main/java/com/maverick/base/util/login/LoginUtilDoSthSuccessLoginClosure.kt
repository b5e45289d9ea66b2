/*
 * Runs the follow-up steps after a successful login in a fixed order. It reloads group data from
 * the local database, optionally refreshes client info, and posts a LoginEvent on RxBus when
 * syncType is 1. Then it uploads any pending push token, notifies the chat thread action, and asks
 * the MQTT client to connect.
 */
package com.maverick.base.util.login

import com.maverick.base.manager.pnotification.PushNotificationManager
import com.maverick.base.modules.ChatThreadModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import app.event.LoginEvent
import kotlinx.coroutines.CoroutineScope

internal class LoginUtilDoSthSuccessLoginClosure(
    private val needUpdateClientInfo: Boolean,
    private val syncType: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        GroupModule.service.populateDataFromDB()
        if (needUpdateClientInfo) {
            LoginUtil.updateClientInfo(syncType,
                syncType = 1, handleResponse = true)
        }
        if (syncType == 1) {
            RxBus.getDefault().post(LoginEvent())
        }

        // Runs only when a push token event is held; its from, token and backend values are
        // forwarded unchanged.
        PushNotificationManager.pushTokenEvent?.apply {
            PushNotificationManager.uploadPushToken(from, token, backend)
        }

        val requestTag = LoginUtil.TAG

        LogUtil.info(requestTag, "doSthSuccessLogin()---   ChatThreadManager.onLogin()")
        // The same syncType given to this closure decides how the chat thread action reacts to the
        // login.
        ChatThreadModule.service.getChatThreadAction().onLogin(syncType)
        AppMqttClient.requestConnect("$requestTag && doSthSuccessLogin")
    }
}
