/*
 * Records which server messages have been read. updateSnapIsReadStatus keys a ReadPeekCache by
 * messageIdServer in the in-memory readPeekCaches map at once, then persists it through the
 * repository on readPeekScope. Work is skipped while logged out. Creating the repository also
 * posts ReadPeekRefresher.instance to the main thread handler, both at object start and whenever
 * getRepository rebuilds it.
 */
package com.maverick.snap_ui.util

import android.text.TextUtils
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.Chat
import com.maverick.base.database.entity.ReadPeekCache
import com.maverick.base.database.repository.ReadPeekCacheRepository
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.login.LoginUtil
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch

object ReadPeekManager {
    @get:JvmName("repositoryValue")
    var repository: ReadPeekCacheRepository? =
        ReadPeekCacheRepository(AppRoomDatabase.getInstance(AppContext.context).readPeekCacheDao())

    internal const val TAG = "ReadPeekManager"

    /**
     * Rebuilds the repository only when it is null and an API token exists; otherwise returns the
     * current value, which may be null when logged out.
     */
    fun getRepository(): ReadPeekCacheRepository? {
        if (null == repository && LoginUtil.hasApiToken()) {
            LogUtil.info(TAG, "getRepository()---   null")
            val locRepository = ReadPeekCacheRepository(AppRoomDatabase.getInstance(AppContext.context).readPeekCacheDao())
            MainThreadHandler.getHandler().post(ReadPeekRefresher.instance)
            repository = locRepository
        }
        return repository
    }

    /**
     * messageIdServer -> ReadPeekCache
     */
    var readPeekCaches: ConcurrentHashMap<String, ReadPeekCache> = ConcurrentHashMap()

    init {
        repository = ReadPeekCacheRepository(AppRoomDatabase.getInstance(AppContext.context).readPeekCacheDao())
        MainThreadHandler.getHandler().post(ReadPeekRefresher.instance)
    }

    val cacheList = ReadPeekCacheObserver

    fun updateSnapIsReadStatus(chatRoomEntity: Chat?) {
        if (!LoginUtil.hasApiToken()) {
            LogUtil.info(TAG, "updateSnapIsReadStatus()---   not login return")
            return
        }
        // A null chat yields empty ids here, so it ends at the chatId check below.
        val chatId = chatRoomEntity?.chatId ?: ""
        val messageIdServer = chatRoomEntity?.messageIdServer ?: ""
        if (TextUtils.isEmpty(chatId)) {
            LogUtil.info(TAG, "updateSnapIsReadStatus()---   chatId = null return")
            return
        }
        if (TextUtils.isEmpty(messageIdServer)) {
            LogUtil.info(TAG, "updateSnapIsReadStatus()---   messageIdServer = null return")
            return
        }
        val readPeekCache = ReadPeekCache()
        readPeekCache.messageIdServer = messageIdServer
        readPeekCache.chatId = chatId
        // The map is updated on the caller's thread before the database write starts, so in-memory
        // lookups see the read state before it is persisted.
        readPeekCaches[messageIdServer] = readPeekCache
        readPeekScope.value.launch {
            getRepository()?.insertOrUpdate(readPeekCache)
        }
    }

}
