/*
 * Singleton holding YouTube search and playlist state shared by the callbacks and consumers of
 * this package. On first access it subscribes the recognition and empty-queue consumers to the
 * bus. fetchPopularVideos starts a thread that enqueues a search. SearchResponseCallback then
 * writes the page token and total back here and notifies searchListener. getPlayList lets the host
 * fetch one missing video per call into playVideoMap and playYoutubeList, which
 * getNextPlayYouTubeVideo reads.
 */
package com.maverick.common.utils.manager.youtube

import android.text.TextUtils
import app.lobby.event.EmptyEventQ
import app.lobby.event.YouTubeVideoMakeRekognition
import app.youtube.YouTubeVideoListener
import app.mapper.TrackMapper
import com.maverick.base.component.ErrorLogHelper
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.http.ApiService
import com.maverick.base.kotlin_ext.rxJavaScope
import com.maverick.base.modules.RoomModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.LogUtil
import toast.ToastUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object SearchYoutubeManager {
    val TAG = "SearchYoutubeManager"

    /**
     * When null, search results and empty notices are dropped.
     */
    var searchListener: YouTubeVideoListener? = null

    var lastSearchKeyword: String = ""
    /**
     * Written by SearchResponseCallback on each successful search.
     */
    var nextPageToken: String = ""

    var totalResults: Long = 0

    // 拿到播放列表，用来播放音乐。自行需要播放音乐时，从该list中查询
    var playYoutubeList: MutableList<YouTubeVideo> = ArrayList()
    /**
     * Keyed by video id; it keeps a video from being added to playYoutubeList twice.
     */
    var playVideoMap = ConcurrentHashMap<String, YouTubeVideo>()

    /**
     * Its scope runs the recognition work launched by RekognitionVideoConsumer.
     */
    val rekognitionDelegate = RekognitionDelegate()

    /**
     * Runs once, on first access of the object, so each consumer is subscribed only once.
     */
    init {
        RxBus.getInstance().toObservable(YouTubeVideoMakeRekognition::class.java)
                .subscribe(RekognitionVideoConsumer())
        RxBus.getInstance().toObservable(EmptyEventQ::class.java)
                .subscribe(EmptyEventQConsumer())
    }

    // 有可能是热门或者查询的列表
    fun fetchPopularVideos(nextPageToken: String) {
        // Each call starts a new thread, which only enqueues the request. Results arrive through
        // SearchResponseCallback.
        FetchPopularThread(nextPageToken).start()
    }

    /** Same as getPlayList: the player's playlist ids are fetched one at a time (host only). */
    fun requestPlayList(ids: Array<String>) = getPlayList(ids)

    /**
     * The video after [currentVideo] in the fetched playlist, or null when it is the last one or
     * not in the list.
     */
    fun getNextPlayYouTubeVideo(currentVideo: YouTubeVideo?): YouTubeVideo? {
        // Stored videos always have a non-blank id, so a null currentVideo gives -1. For example,
        // with [a, b, c], b returns c, and c returns null via getOrNull(3).
        val index = playYoutubeList.indexOfFirst { it.id == currentVideo?.id }
        if (index < 0) return null
        return playYoutubeList.getOrNull(index + 1)
    }

    // 根据给出的vediId,拉取视频正在的播放信息
    fun getPlayList(ids: Array<String>) {
        // Non-hosts fetch nothing.
        if (RoomModule.getService().isMyRoleHost()) {
            for (videoId in ids) {
                // Only the first id missing from the map is fetched, and later ids wait for later
                // calls. For example, with ids [a, b, c] and a stored, this fetches b and returns.
                if (playVideoMap[videoId] == null) {
                    // 没有存储在集合里
                    rxJavaScope.launch {
                        LogUtil.info(TAG, "getPlayList()---   getVideoInfoByVideoId()")
                        val video = getVideoInfoByVideoId(videoId, false)
                        // putIfAbsent lets only one launch add a given id. A failed fetch returns
                        // a blank id and is skipped, so that id is tried again on a later call.
                        if (!video.id.isNullOrBlank() && playVideoMap.putIfAbsent(video.id, video) == null) {
                            playYoutubeList.add(video)
                            LogUtil.info(
                                    TAG,
                                    "getPlayList()---   playYoutubeList add video which videoId = ${video.id}"
                            )
                        }
                    }
                    LogUtil.info(
                            TAG,
                            "getPlayList()---   playYoutubeList.size = ${playYoutubeList.size}"
                    )
                    // 每次只拉取第一个未存储的视频
                    return
                }
            }

        } else {
            LogUtil.info(TAG, "getPlayList()---   not host return")
        }
    }

    /**
     * Runs on the IO dispatcher. It returns an empty YouTubeVideo when the body is null or the
     * code is not 200, and a video with id "" when the API reports an error. Callers detect
     * failure from the id.
     */
    suspend fun getVideoInfoByVideoId(videoId: String, showToast: Boolean): YouTubeVideo =
            withContext(Dispatchers.IO) {
                var video = YouTubeVideo()
                val response = ApiService.gsonApi.fetchVideoInfo(videoId)
                if (response.body() != null && response.code() == 200) {
                    response.body()?.let {
                        if (it.error.isNullOrBlank()) {
                            video = TrackMapper.searchVideoToYouTubeVideo(it)
                        } else {
                            if (showToast) ToastUtils.showToast(
                                    AppContextHolder.getContext(),
                                    it.error
                            )
                            // The cleared id is the failure signal that getPlayList checks.
                            video.id = ""
                        }
                    }
                }
                video
            }

    class FetchPopularThread(pageToken: String) : Thread() {
        val pageToken = pageToken
        override fun run() {
            LogUtil.info(TAG, "getDataFromApiInThread()---   come in ")
            try {
                LogUtil.info(TAG, "getDataFromHttpUrl()---  come in ")
                // The page token is used both as the search argument and as the keyword echoed
                // back to the listener.
                val searchKeyword = pageToken
                ApiService.gsonApi
                        .searchYoutube(
                                "mostPopular",
                                if (TextUtils.isEmpty(searchKeyword)) "" else searchKeyword
                        )
                        .enqueue(SearchResponseCallback(searchKeyword))

            } catch (e: Exception) {
                // Only errors raised while building or enqueuing the call land here; response
                // problems are handled in SearchResponseCallback.
                ErrorLogHelper.logError(e, "getDataFromHttpUrl()---  Exception222 ", TAG)
                searchListener?.onEmpty()
            }
        }
    }

}
