/*
 * Routes an incoming MQTT chat response to exactly one handler: an RxBus event, a specialised
 * processor, or the inherited CommonChatProcessor logic. process2 first records whether the
 * response came from this device's MQTT client id, then derives a ban flag from a 202 code with a
 * non-empty alert. It then checks the message type and the chat id parsed by ChatUtil. System,
 * group-invite and subtype-6 text messages in private chats go to new processor instances and
 * return early. The ban notification is posted last, so those early returns never send it.
 */
package com.maverick.base.message.response.processor

import android.text.TextUtils
import app.chat.format.ChatUtil
import app.event.ChatResponseEvent
import app.event.ShowChatBanEvent
import app.mapper.ChatMapper
import com.maverick.base.database.entity.Chat
import com.maverick.base.event.MqttReadChatEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MessageType
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil

/**
 * Subclassing CommonChatProcessor lets super.process2 supply the default handling for messages
 * that no branch below claims.
 */
class ChatResponseProcessor(response: LobbyProto.MQTTResponse) : CommonChatProcessor(response) {
    val logTag = "ChatResponseProcessor"

    override suspend fun process2(topic: String) {
        // The flag stays true for the rest of this call and decides between the ChatResponseEvent
        // and super.process2 paths further down.
        if (UserManager.getMqttClientId() == getClientId()) {
            mySentByThisClientId = true
        }

        // Wrapped in runCatching so that a failure while building this long log string cannot stop
        // processing.
        runCatching {
            val chat = response.chat
            LogUtil.debugWithTag(
                logTag,
                "===============================" + "收到 $logTag 消息 start message_id = " + chat.messageId + " mySentByThisClientId = $mySentByThisClientId" + " start===================================\nresponseClientId = ${getClientId()} \n mqttClientId = ${UserManager.getMqttClientId()}" + " \n mySentByThisClientId = $mySentByThisClientId" + " \n $chat" + " \n================================" + "收到 $logTag 消息 end message_id = " + chat.messageId + " mySentByThisClientId = $mySentByThisClientId" + " end=================================="
            )
        }

        var needSendShowChatBanEvent = false
        // Both conditions are needed. For example, code 202 with an empty alert, or code 200 with
        // an alert, leaves the flag false.
        if (response.code == 202 && !TextUtils.isEmpty(response.chat.alert) && response.chat.alert.isNotEmpty()) {
            if (response.chat.typeValue != MessageType.MESSAGE_TYPE_READ_CHAT.value) { // 排除阅读消息
                LogUtil.info(logTag, "xxyyzz alert = ${response.chat.alert} mySentByThisClientId = $mySentByThisClientId")
                needSendShowChatBanEvent = true
            }
        }


        // 群照片消息不做处理
        if (response.chat.typeValue != MessageType.MESSAGE_TYPE_GROUP_PHOTO.value) {
            // This mapped chat is only used for the party-state check below.
            val chat = ChatMapper.fromMqttResponse(response)
            val chatId = response.chat.chatId
            if (!TextUtils.isEmpty(chatId) && response.chat.typeValue == MessageType.MESSAGE_TYPE_SYSTEM.value) {
                val chatInfo = ChatUtil.parseChatId(chatId)
                if (chatInfo.chatType == ChatType.PRIVATE_CHAT.ordinal) { // parse chatId成功，是单聊
                    if (chat.isPartyStateSystemMessage()) {
                        // A separate CommonChatProcessor instance runs the base logic. This
                        // instance's mySentByThisClientId is not copied to it.
                        CommonChatProcessor(response).process2(topic)
                        // Returning here also skips the ShowChatBanEvent check at the end of the
                        // method.
                        return
                    }
                    val newProcessor = SystemMessageProcessor(response)
                    // chatParsed must be assigned before chatId, messageIdServer and chatType are
                    // read from it below.
                    newProcessor.chatParsed = ChatMapper.fromMqttResponse(newProcessor.response)
                    val isCurrentUser = LoginUtil.isCurrentUser(newProcessor.fromUid)

                    // Repeats the same-client check for the new instance, because the flag set at
                    // the top belongs only to this object.
                    if (UserManager.getMqttClientId() == newProcessor.getClientId()) {
                        newProcessor.mySentByThisClientId = true
                    }
                    val curChatId: String = newProcessor.chatParsed.chatId
                    val messageIdServer: String? = newProcessor.chatParsed.messageIdServer
                    // Re-checks the type on the mapped chat rather than on the parsed chat id. A
                    // null server message id is passed on as an empty string.
                    if (newProcessor.chatParsed.chatType == ChatType.PRIVATE_CHAT.ordinal) {
                        newProcessor.processGroupChat(curChatId, messageIdServer ?: "", isCurrentUser)
                    }
                    return
                }
            }

            // 收到 MESSAGE_TYPE_INVITE_GROUP_USER 时，通过 chatId 判断，是单聊才处理
            if (!TextUtils.isEmpty(chatId) && response.chat.typeValue == MessageType.MESSAGE_TYPE_INVITE_GROUP_USER.value) {
                val chatInfo = ChatUtil.parseChatId(chatId)
                if (chatInfo.chatType == ChatType.PRIVATE_CHAT.ordinal) {
                    CommonChatProcessor(response).process2(topic)
                    return
                }
            }

            // Subtype 6 text messages in private chats follow the same steps as the system branch,
            // but use a CommonChatProcessor.
            if (! TextUtils.isEmpty(chatId) && response.chat.typeValue == MessageType.MESSAGE_TYPE_TEXT.value && response.chat.subType == 6) {
                val chatInfo = ChatUtil.parseChatId(chatId)
                if (chatInfo.chatType == ChatType.PRIVATE_CHAT.ordinal) {
                    val newProcessor = CommonChatProcessor(response)
                    newProcessor.chatParsed = ChatMapper.fromMqttResponse(newProcessor.response)
                    val isCurrentUser = LoginUtil.isCurrentUser(newProcessor.fromUid)

                    if (UserManager.getMqttClientId() == newProcessor.getClientId()) {
                        newProcessor.mySentByThisClientId = true
                    }
                    val curChatId: String = newProcessor.chatParsed.chatId
                    val messageIdServer: String? = newProcessor.chatParsed.messageIdServer
                    if (newProcessor.chatParsed.chatType == ChatType.PRIVATE_CHAT.ordinal) {
                        newProcessor.processGroupChat(curChatId, messageIdServer ?: "", isCurrentUser)
                    }
                    return
                }
            }

            // Not my sent by current client, change it to App processor
            if (mySentByThisClientId) {
                // Self-sent responses skip local processing. Subscribers receive the message id,
                // the full response and its code.
                RxBus.getInstance().subject.onNext(ChatResponseEvent(response.chat.messageId, response, response.code))
            } else {
                // Mapped again, independently of the chat created before the branches.
                val chat: Chat = ChatMapper.fromMqttResponse(response)

                if (chat.messageType == 19) { // 处理阅读消息的响应
                    LogUtil.info(logTag, "receive MESSAGE_TYPE_READ_CHAT, now send MqttReadChatEvent()")
                    RxBus.getInstance().subject.onNext(MqttReadChatEvent(chat, true))
                } else {
                    // Shadows the outer flag and is recomputed without the read-chat exclusion. A
                    // banned response from another client therefore skips super.process2. Because
                    // the final check also requires mySentByThisClientId, that response produces
                    // no event at all.
                    val needSendShowChatBanEvent = response.code == 202 && !TextUtils.isEmpty(response.chat.alert) && response.chat.alert.isNotEmpty()
                    if (!needSendShowChatBanEvent) {
                        super.process2(topic)
                    }
                    // Logged even when super.process2 was skipped.
                    LogUtil.info(logTag, "super.process2(topic)")
                }
            }
        }
        // Group photo messages still reach this check, because that branch only skips the routing
        // above.
        if (needSendShowChatBanEvent && mySentByThisClientId) {
            // 被拉黑，发通知告诉用户
            RxBus.getInstance().subject.onNext(ShowChatBanEvent(response.chat.chatId, response.chat.alert))
            LogUtil.info(logTag, "xxyyzz send ShowChatBanEvent(topic)")
        }
    }
}
