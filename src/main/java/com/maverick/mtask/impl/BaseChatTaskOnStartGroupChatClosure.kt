/*
 * Inserts a group chat row through the Room chat DAO and stores the returned row id back on the
 * chat. It then posts an AtMessageEvent with code 0 on the RxBus, so subscribers receive a chat
 * that already carries its id.
 */
package com.maverick.mtask.impl

import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.Chat
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import app.event.AtMessageEvent

internal class BaseChatTaskOnStartGroupChatClosure(
    private val chat: Chat
) : suspend () -> Unit {

    override suspend fun invoke() {
        chat.id = AppRoomDatabase.getInstance(AppContext.getContext()).chatDao().insert(chat)
        RxBus.getInstance().bus.onNext(AtMessageEvent(chat, 0))
    }
}
