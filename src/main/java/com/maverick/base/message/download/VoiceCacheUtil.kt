/*
 * Keeps message-id to voice-file-path pairs in a 1000-entry in-memory LRU and writes them to
 * Room's voice file cache table in coroutines launched on getScope().
 */
package com.maverick.base.message.download

import android.util.LruCache
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.VoiceFileCache
import com.maverick.base.kotlin_ext.getScope
import com.maverick.base.util.AppContext
import kotlinx.coroutines.launch

object VoiceCacheUtil {
    var lruCache: LruCache<String, String> = object : LruCache<String, String>(1000) {
        // LruCache calls this on eviction, replacement or removal. The old pair is inserted back
        // into the database, so dropped entries stay stored.
        override fun entryRemoved(
            evicted: Boolean,
            key: String,
            oldValue: String,
            newValue: String?,
        ) {
            getScope().launch {
                AppRoomDatabase.getInstance(AppContext.context).voiceFileCacheDao()
                    .insert(VoiceFileCache(key, oldValue))
            }
        }
    }

    fun put(messageId: String, filePath: String) {
        lruCache.put(messageId, filePath)
        getScope().launch {
            AppRoomDatabase.getInstance(AppContext.context).voiceFileCacheDao()
                .insertOrUpdate(VoiceFileCache(messageId, filePath))
        }
    }

}
