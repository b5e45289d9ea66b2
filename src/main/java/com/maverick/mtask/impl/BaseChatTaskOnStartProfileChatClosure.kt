/*
 * Saves a private chat by inserting first and falling back to an update when the insert reports an
 * existing row. It then reloads the stored row by its client message id and posts it on the RxBus
 * as an AtMessageEvent, with code 1 after an update or 0 after an insert.
 */
package com.maverick.mtask.impl

import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.Chat
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import app.event.AtMessageEvent
import kotlinx.coroutines.CoroutineScope

internal class BaseChatTaskOnStartProfileChatClosure(
    private val chat: Chat
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // An insert result of -1 means the row already exists, so it is updated instead
        if (AppRoomDatabase.getInstance(AppContext.getContext()).chatDao().insert(chat) == -1L) {
            // An event is posted only when the update changed at least one row; if no row changed,
            // nothing is sent.
            if (AppRoomDatabase.getInstance(AppContext.getContext()).chatDao().update(chat) > 0) {
                // messageIdClient must be non-null here and the reloaded row must exist, otherwise
                // the !! throws.
                val afterUpdate = AppRoomDatabase.getInstance(AppContext.getContext()).chatDao().findPrivate(chat.messageIdClient!!)
                RxBus.getInstance().bus.onNext(AtMessageEvent(afterUpdate!!, 1))
            }
        } else {
            val afterInsert = AppRoomDatabase.getInstance(AppContext.getContext()).chatDao().findPrivate(chat.messageIdClient!!)
            // After an insert, a row that cannot be found is skipped silently instead of being
            // posted.
            if (afterInsert != null) {
                RxBus.getInstance().bus
                    .onNext(AtMessageEvent(afterInsert, 0))
            }
        }
    }
}
