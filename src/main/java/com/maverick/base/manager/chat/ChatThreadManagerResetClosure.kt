package com.maverick.base.manager.chat

import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.util.AppContextHolder
import kotlinx.coroutines.CoroutineScope

/**
 * Deletes every stored chat row; thread rows in chatThreadInfoDao are not touched here.
 */
class ChatThreadManagerResetClosure : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        AppRoomDatabase.getInstance(AppContextHolder.getContext()).chatDao().clearAllChats()
    }
}
