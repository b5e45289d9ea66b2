/*
 * Handles a delete-message notice only when the current user sent it: it finds the stored chat
 * keyed by the message text, moves the thread's lastChatSendAt up to that chat's sendAt when it is
 * older, deletes the chat, and publishes an AtMessageEvent.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import app.event.AtMessageEvent
import app.mapper.ChatMapper

class DeleteMessageProcessor(response: MQTTResponse) : CommonChatProcessor(response) {
    override suspend fun process2(topic: String) {
        LogUtil.info(
            "DeleteMessageProcessor",
            "process()---   come in"
        )


        val chatId = ChatMapper.fromMqttResponse(response)
        if (LoginUtil.isCurrentUser(chatId.fromUserId.orEmpty())) {
            // Without an API token, or when text is empty, nothing happens; text is the key for
            // both the lookup and the deletion.
            if (!LoginUtil.hasApiToken() || !chatId.text.orEmpty().isNotEmpty()) {
                return
            }


            // This must be read before deleteChat below, because its sendAt is needed after the
            // row is gone.
            val oldChat = chatDao.findChat(chatId.text.orEmpty())

            val chat = AppRoomDatabase.getInstance(AppContext.context).chatThreadInfoDao()
                .findById(chatId.chatId)

            chat?.let { info ->
                oldChat?.let {
                    // This only raises the time: with lastChatSendAt 100 and sendAt 150 it becomes
                    // 150 and is saved, but with 200 nothing is written.
                    if (info.lastChatSendAt < it.sendAt) {
                        info.lastChatSendAt = it.sendAt
                        AppRoomDatabase.getInstance(AppContext.context).chatThreadInfoDao().insertOrUpdate(info)
                    }
                }
            }

            chatDao.deleteChat(chatId.text.orEmpty())

            chatId.let {
                RxBus.instance.subject.onNext(AtMessageEvent(it, 3))
            }

        }
    }
}
