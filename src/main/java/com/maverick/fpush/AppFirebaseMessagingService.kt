/*
 * Turns Firebase Cloud Messaging callbacks into events posted on the app-wide RxBus subject. Each
 * incoming message is logged, and then its data map is routed by the "stype" and "type" keys to
 * either an in-app call event or a notice-refresh event. A refreshed token is wrapped in a
 * GetPushTokenEvent, which is both stored on PushNotificationManager and published on the bus.
 */
package com.maverick.fpush

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.maverick.base.event.GetPushTokenEvent
import com.maverick.base.event.InAppCallPushMessage
import com.maverick.base.event.RefreshNoticeEvent
import com.maverick.base.manager.pnotification.PushNotificationManager
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils

class AppFirebaseMessagingService : FirebaseMessagingService() {

    companion object {

    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        LogUtil.info(
            "MyFirebaseMsgService",
            "onMessageReceived()---  && MessageData = ${remoteMessage.data} && MessageType = ${remoteMessage.messageType} && MessageId = ${remoteMessage.messageId} && remoteMessage = $remoteMessage"
        )

        // Keys are compared as exact strings, so "stype" must be exactly "1" for the call branch,
        // and every other value falls through to the "type" check.
        remoteMessage.data?.let { map ->
            if (map["stype"] == "1") {   // 房间内推送消息处理
                LogUtil.info("MyFirebaseMsgService", "onMessageReceived()---   RxBus send RoomCallPushMessage ")
                // A message without a "message" entry still produces an event, carrying an empty
                // string.
                RxBus.getInstance().subject.onNext(InAppCallPushMessage(map["message"].orEmpty()))
            } else {
                // Push type 3 asks for the notices to be refreshed
                map["type"].let { typeStr ->
                    LogUtil.info("MyFirebaseMsgService", "onMessageReceived()--- typeStr = $typeStr")
                    // Because && short-circuits, parseInt runs only on values that isNumeric
                    // accepts, and any type other than 3 is dropped silently.
                    if (StringUtils.isNumeric(typeStr) && StringUtils.parseInt(typeStr) == 3) {
                        LogUtil.info("MyFirebaseMsgService", "onMessageReceived()--- 发个公告event")
                        RxBus.getInstance().subject.onNext(RefreshNoticeEvent(3))
                    }
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        LogUtil.info("MyFirebaseMsgService", "push Refreshed token received");
        GetPushTokenEvent("FCM", token, 1).let {
            // The event is stored before it is published, so the manager already holds this token
            // when onNext is called.
            PushNotificationManager.pushTokenEvent = it
            RxBus.getInstance().subject.onNext(it)
        }
        LogUtil.info("MyFirebaseMsgService", "push onNewToken()---  FCM registPushToken")
    }
}
