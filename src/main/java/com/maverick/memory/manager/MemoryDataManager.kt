/*
 * Keeps an in-memory index of memory feeds, grouped by creation day and by id, and keeps local
 * video files for the newest few feeds. Bus events for reload, delete and add arrive on the main
 * thread and update both maps. After that, `recentMemories` is rebuilt, a `ViewModelEvent` is
 * posted, and pre-caching is launched. Pre-caching downloads recent videos into the shared
 * ExoPlayer cache, then writes `.mp4` files through `getOrCacheVideo`. Finally it deletes any
 * other file in that storage folder.
 */
package com.maverick.memory.manager

import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.util.Util
import com.maverick.base.event.FeedDeleteEvent
import com.maverick.base.kotlin_ext.rxJavaScope
import com.maverick.base.modules.memory.IMemoryProvider
import com.maverick.base.player.CachedVideoHelper
import com.maverick.base.player.MediaCache
import com.maverick.base.proto.LobbyProto.FeedPB
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.ContactUtil
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.common.viewmodel.CoverVideoPair
import com.maverick.common.viewmodel.MemoryListEvent
import com.maverick.common.viewmodel.ViewModelEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object MemoryDataManager {

    /**
     * Keys are "yyyy-MM-dd" strings from `getDateKey`, so a feed's list is always found again
     * through its own creation day.
     */
    internal val feedsByDate = ConcurrentHashMap<String, MutableList<FeedPB>>()

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    /**
     * Recent memories are always computed from this map's values, not from the per-day lists.
     */
    internal val feedsById = ConcurrentHashMap<String, FeedPB>()

    /**
     * Holds the feeds whose cache download is running, so that overlapping pre-cache runs do not
     * download the same feed twice.
     */
    private val preCachingFeeds = ConcurrentHashMap<String, FeedPB>()

    /**
     * Holds at most five feeds, oldest first. It is cleared and refilled on each update.
     */
    val recentMemories: CopyOnWriteArrayList<FeedPB> = CopyOnWriteArrayList()

    private val userAgent: String by lazy {
        Util.getUserAgent(AppContext.context, "FeedPlayer")
    }

    private val videoHelper = CachedVideoHelper()

    /**
     * Subscriptions start the first time the object is touched and are never disposed, so the
     * manager listens for the whole process lifetime.
     */
    init {
        RxBus.getInstance().toObservable(MemoryListEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onFeedsReloaded(it) }

        RxBus.getInstance().toObservable(FeedDeleteEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onFeedDeleted(it) }

        RxBus.getInstance().toObservable(CoverVideoPair::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onFeedAdded(it) }
    }

    internal fun onFeedDeleted(event: FeedDeleteEvent) {
        // The removed feed supplies the date key for its day list. The view-model event is only
        // posted when the id was known, but recent memories are rebuilt either way.
        feedsById.remove(event.feedId)?.apply {
            feedsByDate[getDateKey(this)]?.removeIf { feed ->
                feed.feedId == event.feedId
            }

            RxBus.getInstance().post(ViewModelEvent())
        }
        updateRecentMemories()
    }

    internal fun onFeedsReloaded(event: MemoryListEvent) {
        if (event.refresh) {
            feedsByDate.clear()
            feedsById.clear()
            recentMemories.clear()
        }

        event.response.feedsList.forEach { feed ->
            val dateKey = getDateKey(feed)
            // Inserting at index 0 reverses the response order within a day: feeds [a, b] from the
            // same day end up stored as [b, a].
            feedsByDate.getOrPut(dateKey) { ArrayList() }
                .add(0, feed)

            feedsById[feed.feedId] = feed
        }

        // A non-refresh page only adds feeds and leaves the recent list unchanged until some other
        // event rebuilds it.
        if (event.refresh) {
            updateRecentMemories()
        }

        RxBus.getInstance().post(ViewModelEvent())
    }

    internal fun onFeedAdded(event: CoverVideoPair) {
        val feed = event.feed
        // Unlike a reload, a newly added feed goes to the end of its day list.
        feedsByDate.getOrPut(getDateKey(feed)) { ArrayList() }
            .add(feed)
        feedsById[feed.feedId] = feed

        updateRecentMemories()
        RxBus.getInstance().post(ViewModelEvent())
    }

    fun getFeedsOnDate(date: String) = feedsByDate[date]

    /**
     * `createTime` is in seconds and is scaled to milliseconds, then formatted in the device's
     * default time zone. For example, 86400 gives "1970-01-02" in UTC.
     */
    internal fun getDateKey(feed: FeedPB) = dateFormat.format(feed.createTime * 1000L)

    private fun updateRecentMemories() {
        recentMemories.clear()

        // An ascending sort followed by `takeLast(5)` keeps the five newest. With times 1..7 this
        // yields [3,4,5,6,7], and with fewer than five feeds it keeps them all.
        val sorted = feedsById.values.sortedWith(CreateTimeComparator())
        recentMemories.addAll(sorted.takeLast(5))

        rxJavaScope().launch {

            preCacheMemoryVideo(recentMemories)

        }
    }

    private class CreateTimeComparator : Comparator<FeedPB> {
        override fun compare(feed1: FeedPB, feed2: FeedPB) =
            compareValues(feed1.createTime, feed2.createTime)

    }

    /**
     * 预缓存这些回忆的视频，并删除不在列表中的缓存视频
     */
    internal suspend fun preCacheMemoryVideo(
        feeds: List<FeedPB>
    ) = withContext(Dispatchers.IO) {
        val startTime = System.currentTimeMillis()

        // For example, ids x and y give "x_y". The result is compared with the value saved for the
        // current user.
        val recentMemoryIds = feeds.joinToString(separator = "_") {
            it.feedId
        }
        // 最近分享回忆录的视频路径不为空
        if (ContactUtil.getShareMemoryCacheVideoPath().isNotBlank()
            && recentMemoryIds != ContactUtil.getString(
                "cache_share_memory_ids_${UserManager.getCurrentUser().uid}",
                ""
            )
        ) {
            // When the recent set differs from the one last stored, the saved share-memory video
            // path is cleared.
            ContactUtil.setShareMemoryCacheVideoPath("")
        }
        LogUtil.info("MemoryDataManager", "预加载视频  recentMemoryIds = $recentMemoryIds")
        ContactUtil.putString(
            "cache_share_memory_ids_${UserManager.getCurrentUser().uid}",
            recentMemoryIds
        )

        // 回忆内的视频没有缓存 且 未在下载列表中 进行视频下载，利用缓存
        feeds.filter { feed ->
            val cacheFile = AppFileStorage.getFile(31, "${feed.feedId}.mp4")
            // `putIfAbsent` claims the id inside the filter. A feed that another run is already
            // downloading is skipped.
            !cacheFile.exists() && preCachingFeeds.putIfAbsent(feed.feedId, feed) == null
        }.map { feed ->
            async {
                preCachingFeeds[feed.feedId] = feed
                // `cacheAction` blocks until the download ends, and it catches its own errors, so
                // one failure does not cancel the other downloads.
                cacheAction(feed)
                preCachingFeeds.remove(feed.feedId)
            }
        }.awaitAll()

        LogUtil.info(
            "debug",
            "preCacheVideo:  feeds.size = ${feeds.size} 下载时长 = ${System.currentTimeMillis() - startTime} 毫秒"
        )
        // This pass creates the `.mp4` files, now reading mostly from the media cache filled
        // above.
        feeds.forEach { feed ->
            getOrCacheVideo(feed)
        }

        // Cleanup example: "x.mp4" maps to "x" and is kept if x is still recent. "old.mp4" is
        // deleted. "z.tmp" is never a feed id, so it is deleted under its own name.
        val cachedVideoFile = AppFileStorage.getFile(31, "")
        cachedVideoFile.list()?.filter {
            it.isNotBlank()
        }?.map {
            it.replace(".mp4", "")
        }?.toSet()?.minus(feeds.map {
            it.feedId
        }.toSet())
            ?.forEach {
                File(cachedVideoFile, if (it.endsWith(".tmp")) it else "$it.mp4").delete()
            }
    }

    /**
     * Pulls the whole video through a `CacheDataSource`, so the bytes are stored in
     * `MediaCache.cache` under the default key for its URI.
     */
    private fun cacheAction(feed: FeedPB) {
        val dataSpec = DataSpec(Uri.parse(feed.media.video))
        val cacheKeyFactory = CacheKeyFactory.DEFAULT
        // Reads through the shared media cache, so the downloaded bytes land in it.
        val cacheDataSource = CacheDataSource.Factory()
            // cache
            .setCache(MediaCache.cache)
            // 缓存的key
            .setCacheKeyFactory(cacheKeyFactory)
            // 上游数据源 (读写用)
            .setUpstreamDataSourceFactory(DefaultDataSourceFactory(AppContext.context, userAgent))
            .createDataSource()
        LogUtil.debugWithTag(
            "debug",
            "cache key = ${cacheKeyFactory.buildCacheKey(dataSpec)}"
        )
        // Any failure is only printed. The feed then has no cached bytes, and its `.mp4` is
        // fetched later.
        try {
            CacheWriter(
                cacheDataSource,
                // 源视频
                dataSpec,
                null,
                CacheWriter.ProgressListener { requestLength, bytesCached, _ ->
                    LogUtil.debugWithTag("debug", "cache ${feed.feedId}: $bytesCached / $requestLength")
                }
            ).cache()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * @return 获得 MemoryVideo 可能会缓存视频到本地，缓存视频失败时返回 null
     */
    @Synchronized
    fun getOrCacheVideo(feed: FeedPB): IMemoryProvider.MemoryVideo? {
        // The object-level lock lets only one thread write a video file at a time. An existing
        // `.mp4` is returned without any download.
        val cacheFile = AppFileStorage.getFile(31, "${feed.feedId}.mp4")
        return if (cacheFile.exists()) {
            IMemoryProvider.MemoryVideo(cacheFile, feed)
        } else {
            val tempFile = AppFileStorage.getFile(31, "${feed.feedId}.tmp")
            LogUtil.info(
                "debug",
                "preCacheVideo: cacheFile = $cacheFile, tempFile = $tempFile"
            )
            // The download goes to a `.tmp` file and is renamed only on success, so a `.mp4` is
            // present only when complete. On failure the temp file is removed and null is
            // returned.
            if (videoHelper.cacheVideo(
                    AppContext.context,
                    feed.media.video,
                    tempFile
                )
            ) {
                tempFile.renameTo(cacheFile)
                IMemoryProvider.MemoryVideo(cacheFile, feed)
            } else {
                tempFile.delete()
                null
            }
        }
    }

    /**
     * Runs pre-caching first, then returns the videos in `recentMemories` order (oldest first),
     * skipping any feed whose video could not be cached.
     */
    suspend fun getRecentMemoriesVideo(): List<IMemoryProvider.MemoryVideo> = withContext(Dispatchers.IO) {
        preCacheMemoryVideo(recentMemories)
        mutableListOf<IMemoryProvider.MemoryVideo>().apply {
            recentMemories.forEach { feed ->
                getOrCacheVideo(feed)?.let {
                    add(it)
                }
            }
        }
    }
}
