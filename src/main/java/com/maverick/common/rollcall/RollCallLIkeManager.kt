/*
 * Keeps an in-memory record of the roll calls the user has liked, keyed by roll call id and backed
 * by a Room table. On creation the object builds a repository and, on the main thread, observes
 * the table forever. Every emitted row is copied into likeCache, and rows missing from later lists
 * are not removed. updateRollCallLikeStatus writes a like to the map at once and to the database
 * on rollCallLikeScope, while isLikeThisRollCall answers from the map alone. clearCache and the
 * repository getter let the cache follow a logout and the next login.
 */
package com.maverick.common.rollcall

import android.text.TextUtils

import androidx.lifecycle.Observer

import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.RollCallLikeCache
import com.maverick.base.database.repository.RollCallLikeCacheRepository
import com.maverick.base.entity.peek.PeekPreviewBean
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.login.LoginUtil

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.launch

object RollCallLIkeManager {
    private val TAG: String = RollCallLIkeManager::class.java.simpleName
    var repository: RollCallLikeCacheRepository? =
        RollCallLikeCacheRepository(AppRoomDatabase.getInstance(AppContext.getContext()).rollCallLikeCacheDao())
        get() {
            // Rebuilds only while logged in. When logged out, the getter returns whatever is
            // stored, which may be null.
            if (field == null && LoginUtil.hasApiToken()) {
                LogUtil.info(TAG, "getRepository()---   null")
                val newRepository =
                    RollCallLikeCacheRepository(AppRoomDatabase.getInstance(AppContext.getContext()).rollCallLikeCacheDao())
                MainThreadHandler.getHandler().post {
                    repository?.getAllRollCallLikeCacheInfoList()?.observeForever(likes)
                }
                field = newRepository
            }
            return field
        }
        private set

    /**
     * A concurrent map, because the observer writes on the main thread while likes can be added
     * and read from other threads.
     */
    internal val likeCache = ConcurrentHashMap<String, RollCallLikeCache>()

    init {
        repository = RollCallLikeCacheRepository(
            AppRoomDatabase.getInstance(AppContext.getContext()).rollCallLikeCacheDao()
        )
        // Observing has to start on the main thread
        MainThreadHandler.getHandler().post {
            repository?.getAllRollCallLikeCacheInfoList()?.observeForever(likes)
        }
    }

    /**
     * Only adds or replaces entries, and rows without a rollCallId are skipped.
     */
    private val likes: Observer<List<RollCallLikeCache>?> = Observer { list ->
        list?.forEach { cache ->
            cache.rollCallId?.let { likeCache[it] = cache }
        }
    }


    /**
     * Makes sure the like cache follows the signed-in user's database: reading the repository
     * rebuilds it, and observes it again, when it was dropped while logged out.
     */
    fun generateFavoriteData() {
        // The string template reads repository through its getter, so this log line is what
        // triggers the rebuild described above.
        LogUtil.info(TAG, "generateFavoriteData()---   repository = $repository")
    }

    /** Empties the in-memory likes (after a logout); the next user's likes come from the database. */
    fun clearCache() {
        likeCache.clear()
    }

    fun isLikeThisRollCall(peekId: String):Boolean{
        // An empty id is never treated as liked. Otherwise, the key being present in the map is
        // the whole answer.
        if (!TextUtils.isEmpty(peekId)&&likeCache[peekId]!=null){
            LogUtil.info(TAG, "isLikeThisRollCall()---   true")
            return true
        }
        return false
    }

    fun updateRollCallLikeStatus(bean:PeekPreviewBean) {
        if (!LoginUtil.hasApiToken()) {
            LogUtil.info(TAG, "updateRollCallLikeStatus()---   not login return")
            return
        }
        val rollCallId = bean.rollCallId
        val userId = bean.userId
        if (TextUtils.isEmpty(rollCallId)) {
            LogUtil.info(TAG, "updateSnapIsReadStatus()---   messageIdServer = null return")
            return
        }
        val roomSettingBean = RollCallLikeCache().also {
            it.rollCallId = rollCallId
            it.rollCallAuthorUserId =userId
        }
            // The map is updated before the database write is launched, so isLikeThisRollCall sees
            // the like at once even while the write is pending or if it fails.
            likeCache[rollCallId] = roomSettingBean
            rollCallLikeScope.value.launch {
                repository?.insertOrUpdate(roomSettingBean)
            }


    }


}
