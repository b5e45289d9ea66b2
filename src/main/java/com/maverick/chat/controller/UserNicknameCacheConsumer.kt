/*
 * Caches the nickname of a user who is typing in the open chat in the shared typingUsersMap, keyed
 * by user id.
 */
package com.maverick.chat.controller

import com.maverick.chat.ext.typingUsersMap
import app.event.TypingEvent
import io.reactivex.functions.Consumer
import typing.CachedNickname

class UserNicknameCacheConsumer(val listController: ChatRoomListController) : Consumer<Any> {
    override fun accept(t: Any?) {
        val data = t as TypingEvent
        if (data.chatId == listController.viewModel.chatIdInfo.chatId) {
            // keep the nickname with an expiry ten seconds from now
            typingUsersMap[data.userId] = CachedNickname(data.userId, data.nickName, System.currentTimeMillis() + 10000L)
        }
    }
}
