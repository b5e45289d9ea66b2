/*
 * Receives a YouTube search result from Retrofit and passes it to SearchYoutubeManager's listener.
 * A successful, error-free body updates the manager's shared page token and total count. Its items
 * are then mapped to videos, deduplicated by id and delivered with the search keyword through
 * onVideosLoaded. An error text in the body, an empty item list, a null body or any exception
 * while handling ends in onEmpty. A transport failure is only logged.
 */
package com.maverick.common.utils.manager.youtube

import android.text.TextUtils
import app.mapper.TrackMapper
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.entity.youtube.YtSearchListResponse
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

class SearchResponseCallback : Callback<YtSearchListResponse> {
    /**
     * Returned unchanged to the listener alongside the loaded videos.
     */
    val searchKeyword: String

    constructor(keyword: String){
        searchKeyword = keyword
    }

    /**
     * The listener gets no callback on this path.
     */
    override fun onFailure(call: Call<YtSearchListResponse>, t: Throwable) {
        CacheErrorLogger.logError(t,"getDataFromHttpUrl()---  onFailure ", SearchYoutubeManager.TAG)
    }

    override fun onResponse(call: Call<YtSearchListResponse>, response: Response<YtSearchListResponse>) {
        try {
            if (response.body() != null) {
                if (response.code() == 200) {
                    // 请求成功
                    val searchListResponse = response.body()!!
                    if (!TextUtils.isEmpty(searchListResponse.error)) {
                        // 返回结果不为空，但是有ERROR。拿到error结果，提示用户
                        MainThreadHandler.getInstance().post(ErrorToastRunnable(AtomicReference(searchListResponse)))
                        SearchYoutubeManager.searchListener?.onEmpty()
                    } else {
                        // These values are overwritten by every successful response and read from
                        // the manager for the next page.
                        SearchYoutubeManager.nextPageToken = searchListResponse.nextPageToken
                        // A missing pageInfo or totalResults gives 0.
                        SearchYoutubeManager.totalResults = searchListResponse.pageInfo?.totalResults ?: 0L
                        // 准备暂存的map集合
                        val youTubeVideoList = ArrayList<YouTubeVideo>()
                        // The map only detects repeated ids, and the list keeps first-seen order.
                        // For example, ids a, b, a give the list [a, b].
                        val videoMap: ConcurrentHashMap<String, YouTubeVideo> = ConcurrentHashMap()
                        val items = searchListResponse.items
                        if (!items.isNullOrEmpty()) {
                            items.forEach { videosBean ->
                                val video: YouTubeVideo = TrackMapper.searchVideoToYouTubeVideo(videosBean)
                                // 返回的list中可能会有重复的数据，先经过一层过滤
                                if (!video.id.isNullOrEmpty()) {
                                    // Videos with a null or empty id never get here and are
                                    // dropped.
                                    if (videoMap[video.id] == null) {
                                        youTubeVideoList.add(video)
                                        videoMap[video.id] = video
                                    }
                                }
                            }

                            // This runs even if every item was filtered out, so the list can be
                            // empty.
                            SearchYoutubeManager.searchListener?.onVideosLoaded(youTubeVideoList,this.searchKeyword)
                            LogUtil.info(
                                SearchYoutubeManager.TAG,"getDataFromHttpUrl()---   youTubeVideoList size = ${youTubeVideoList.size}"
                            )

                        } else {
                            // 没有查询结果。置为空
                            LogUtil.info(SearchYoutubeManager.TAG, "getDataFromHttpUrl()---  youTubeVideoList size = 0")
                            SearchYoutubeManager.searchListener?.onEmpty()
                        }

                    }
                }
            } else {
                LogUtil.info(SearchYoutubeManager.TAG, "getDataFromHttpUrl()---  response = null")
                SearchYoutubeManager.searchListener?.onEmpty()
            }
        } catch (e: Exception) {
            // An exception from mapping or from the listener also ends as onEmpty.
            LogUtil.info(SearchYoutubeManager.TAG, "getDataFromHttpUrl()---  Exception111 ${e.message}")
            SearchYoutubeManager.searchListener?.onEmpty()
        }
    }
}
