/*
 * Looks up a video's details through the chat API and maps them into a YouTubeVideo, and holds
 * process-wide play queues that the playlist closure fills. The list and map are plain mutable
 * collections with no locking, so they are filled and read without synchronization.
 */
package com.maverick.common.manager.youtube

import com.maverick.base.entity.youtube.YouTubeVideo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mapper.YouTubeVideoMapper
import com.maverick.base.http.ChatApiProvider
import toast.ToastHelper
import com.maverick.base.util.AppContextHolder

object SearchYoutubeManager {

    // Videos queued for playing, as a list and keyed by video id.
    internal val playYoutubeList = mutableListOf<YouTubeVideo>()
    /**
     * Keyed by a nullable id; adding a video whose id is already present replaces the map entry
     * while the list keeps both.
     */
    internal val playYoutubeMap = mutableMapOf<String?, YouTubeVideo>()

    /**
     * Outcome is told apart by the returned id: a mapped video on success, a video with id "" when
     * the body carries an error, and a default YouTubeVideo for any other response.
     */
    suspend fun getVideoInfoByVideoId(videoId: String, showToast: Boolean = false): YouTubeVideo =
        withContext(Dispatchers.IO) {
            val response = ChatApiProvider.instance.getVideoInfo(videoId)

            // A 200 with a null body, or any non-200 code, falls through to the default video.
            return@withContext if (null != response.body() && response.code() == 200) {
                val tp = response.body()
                if (tp!!.error.isNullOrBlank()) {
                    YouTubeVideoMapper.toYouTubeVideo(tp)
                } else {
                    if (showToast) {
                        ToastHelper.show(AppContextHolder.context, "${tp.error}")
                    }
                    YouTubeVideo().apply {
                        // The empty id marks an error reported by the server.
                        id = ""
                    }
                }
            } else {
                YouTubeVideo()
            }
        }
}
