/*
 * Handles an official push-prompt text. It goes through the common chat handling only while the
 * named notification channel is not enabled; otherwise the message is logged and dropped.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.kotlin_ext.isChannelEnabled
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil

/**
 * 通知渠道未开启时才按普通聊天消息处理
 */
class OfficialTurnOnPushTextProcessor(response: LobbyProto.MQTTResponse) : CommonChatProcessor(response) {
    override suspend fun process2(topic : String) {
        LogUtil.info("OfficialTurnOnPushTextProcessor","process()---  come in")
        // Calling super.process2 runs CommonChatProcessor's chat handling; in the else branch
        // nothing but a log line happens.
        if (!isChannelEnabled(AppContext.context,"notification_channel_id_room_call_new")){
            LogUtil.info("OfficialTurnOnPushTextProcessor","process()---   action")
            super.process2(topic)
        }else{
            LogUtil.info("OfficialTurnOnPushTextProcessor","process()---   isNotificationChannelEnabled return")
        }
    }
}
