/*
 * Fetches one video by id and, if the lookup produced a usable id, appends it to
 * SearchYoutubeManager's play list and map.
 */
package com.maverick.common.manager.youtube

import kotlinx.coroutines.CoroutineScope
import util.LogHelper

class SearchYoutubeManagerGetPlayListClosure(
    private val videoId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val videoItem = SearchYoutubeManager.getVideoInfoByVideoId(videoId)

        // Null or blank ids, which is how failed lookups come back, leave both collections
        // unchanged.
        if (!videoItem.id.isNullOrBlank()) {
            SearchYoutubeManager.playYoutubeList.add(videoItem)
            SearchYoutubeManager.playYoutubeMap.put(videoItem.id, videoItem)
            LogHelper.log(
                "SearchYoutubeManager",
                "getPlayList()---   playYoutubeList add video which videoId = ${videoItem.id}"
            )
        }
    }
}
