/*
 * Suspending callback that applies a successful hot-video fetch to a SearchYoutubeHotView. It
 * hides the loading frame and clears nowIsFetchVideos. Then, only if the adapter exists and videos
 * came back, it sets loadSuccessOnce, wraps each video in YouTubeVideoData, adds the batch to the
 * view's item list and refreshes the adapter.
 */
package com.maverick.search.widget

import android.text.TextUtils
import android.widget.FrameLayout
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.entity.youtube.YouTubeVideoData
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope

internal class SearchYoutubeHotViewHotYouTubeListenerOnSuccessClosure1x1(
    private val view: SearchYoutubeHotView,
    private val youTubeVideoList: List<YouTubeVideo>,
    private val nextToken: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(view) {
            findViewById<FrameLayout>(R.id.viewHotDataLoading).setVisible(false)
            nowIsFetchVideos = false
            searchYouTubeAdapter?.let {
                if (youTubeVideoList.isNotEmpty()) {
                    loadSuccessOnce = true
                    val videoList = youTubeVideoList.map { YouTubeVideoData(it) }
                    // A null or empty nextToken clears the list first, so it holds only this
                    // batch. Otherwise the batch is appended, e.g. 20 existing plus 20 fetched
                    // gives 40.
                    if (TextUtils.isEmpty(nextToken)) {
                        youTubeVideoItems.clear()
                    }
                    youTubeVideoItems.addAll(videoList)
                    updateSearchYouTubeAdapterData()
                    LogUtil.info(TAG, "hotYouTubeListener---  onSuccess()---  fetch video size = ${youTubeVideoList.size}")
                }
            }
        }
    }
}
