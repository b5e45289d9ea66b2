/*
 * Maps online URLs to their downloaded copies and limits repeat download requests per URL. The
 * update and delete methods run only with an API token and work in a downLoadScope coroutine,
 * changing the in-memory urlToCache map first and then the repository through getRepository.
 * getDownloadFileCache reads only the map. Creating the repository also posts
 * DownloadRefresher.instance to the main thread handler.
 */
package com.maverick.snap_ui.util

import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.DownloadFileCache
import com.maverick.base.database.repository.DownloadFileRepository
import com.maverick.base.manager.user.repository.RepositoryLog
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.login.LoginUtil
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlinx.coroutines.launch

object SnapDownloadManager {
    internal var repository: DownloadFileRepository? =
        DownloadFileRepository(AppRoomDatabase.getInstance(AppContext.context).downloadFileCacheDao())

    internal const val TAG = "SnapDownloadManager"

    /**
     * Keyed by online URL; read from callers and written from coroutines, so it is concurrent.
     */
    internal var urlToCache: ConcurrentHashMap<String, DownloadFileCache> = ConcurrentHashMap()
    /**
     * Time in milliseconds of the last check for each online URL, used by canDownloadSnapFile.
     */
    private var lastRequestTimes: ConcurrentHashMap<String, Long> = ConcurrentHashMap()

    fun getDownloadFileCache(url: String): DownloadFileCache? {
        return urlToCache[url]
    }

    init {
        repository = DownloadFileRepository(AppRoomDatabase.getInstance(AppContext.context).downloadFileCacheDao())
        MainThreadHandler.getHandler().post(DownloadRefresher.instance)
    }

    val cacheList = DownloadFileCacheObserver

    /**
     * Recreates the repository only when it is null and the user is logged in; otherwise it may
     * return null, and callers then skip the database step.
     */
    fun getRepository(): DownloadFileRepository? {
        if (null == repository && LoginUtil.hasApiToken()) {
            LogUtil.info(TAG, "getRepository()---   null")
            val locRepository = DownloadFileRepository(AppRoomDatabase.getInstance(AppContext.context).downloadFileCacheDao())
            MainThreadHandler.getHandler().post(DownloadRefresher.instance)
            repository = locRepository
        }
        return repository
    }

    fun deleteDownloadFileCache(urlOnline: String) {
        LogUtil.info(TAG, "deleteDownloadFileCache()---  come in urlOnline = $urlOnline")
        if (LoginUtil.hasApiToken()) {
            // Skipped when logged out; the entry is removed from both urlToCache and the
            // repository.
            downLoadScope.launch {
                urlToCache.remove(urlOnline)
                getRepository()?.deleteCache(urlOnline)
            }
        }
    }

    fun updateDownloadFileCache(urlOnline: String,
                                urlDownLoad: String) {
        LogUtil.info(TAG, "updateDownloadFileCache()---  come in urlOnline = $urlOnline" +
                "  && urlDownLoad = $urlDownLoad")
        if (LoginUtil.hasApiToken()) {
            LogUtil.info(TAG, "updateDownloadFileCache()---  ")
            // A second call for the same urlOnline overwrites the map entry and goes through
            // insertOrUpdate rather than adding a duplicate.
            downLoadScope.launch {
                val downloadFileCache = DownloadFileCache(urlOnline, urlDownLoad)
                urlToCache[urlOnline] = downloadFileCache
                getRepository()?.insertOrUpdate(downloadFileCache)
            }
        }
    }

    fun updateDownloadFileCache(urlOnline: String,
                                urlDownLoad: String,
                                urlOnline2: String,
                                urlDownLoad2: String,
    ) {
        LogUtil.info(TAG, "updateDownloadFileCache()---  come in urlOnline = $urlOnline" +
                "  && urlDownLoad = $urlDownLoad" +
                " && urlOnline2 = $urlOnline2" +
                "  && urlDownLoad2 = $urlDownLoad2")
        if (LoginUtil.hasApiToken()) {
            LogUtil.info(TAG, "updateDownloadFileCache()---  ")
            // Both pairs go into the map before either database write, so lookups for either URL
            // succeed while the inserts are still running.
            downLoadScope.launch {
                val downloadFileCache = DownloadFileCache(urlOnline, urlDownLoad)
                urlToCache[urlOnline] = downloadFileCache
                val downloadFileCache2 = DownloadFileCache(urlOnline2, urlDownLoad2)
                urlToCache[urlOnline2] = downloadFileCache2
                getRepository()?.insertOrUpdate(downloadFileCache)
                getRepository()?.insertOrUpdate(downloadFileCache2)
            }
        }
    }

    /**
     * 2秒再次下载
     */
    fun canDownloadSnapFile(urlOnline: String): Boolean {
        // The time is stored even when the request is refused, so each refused call restarts the
        // window: calls at 0, 1500 and 3000 ms give true, false, false, and only a call at 5100 ms
        // (2100 ms after the last) gives true again.
        val currentTime = System.currentTimeMillis()
        val lastRequestTime = lastRequestTimes[urlOnline]
        val canRequest = if (lastRequestTime == null) {
            true
        } else {
            // abs keeps a clock set backwards from leaving the URL blocked; the limit is strictly
            // more than 2000 ms.
            abs(currentTime - lastRequestTime) > 2000
        }

        RepositoryLog.logWithFlag(canRequest, "canDownloadSnapFile()---   can = ", TAG)
        lastRequestTimes[urlOnline] = currentTime
        return canRequest
    }

}
