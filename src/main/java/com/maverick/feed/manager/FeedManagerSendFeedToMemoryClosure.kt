/*
 * Runs as a coroutine block that suspends on FeedManager's cover-and-video upload, passing a
 * result closure built from resend and the feed. On success, the returned URLs go to a
 * FeedManagerFeedPostClosure launched in feedScope, not in the scope passed to invoke. Any other
 * result writes FeedError to the stored feed row, keyed by its client id.
 */
package com.maverick.feed.manager

import com.maverick.base.entity.feed.Feed
import com.maverick.base.entity.feed.FeedState
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Uploads the feed's cover and video, then posts the feed or marks it as failed.
internal class FeedManagerSendFeedToMemoryClosure(
    private val uploadFeed: Feed,
    private val resend: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = FeedManager.uploadFileCacheDelegate.uploadVideoWithCover(
            uploadFeed.coverPath,
            uploadFeed.videoPath,
            FeedManagerSendFeedToMemoryUploadFilesResultClosure1x1(resend, uploadFeed)
        )
        // Only exactly 200 counts as success; any other code takes the error branch.
        if (result.code == 200) {
            val imageOnlineUrl = result.coverUrl
            val videoOnlineUrl = result.url
            LogUtil.info("FeedManager", "feedPost()---  imageOnlineUrl=" + imageOnlineUrl + "  =====  videoOnlineUrl=" + videoOnlineUrl)
            feedScope.launch(
                block = FeedManagerFeedPostClosure(
                    imageOnlineUrl,
                    videoOnlineUrl,
                    uploadFeed
                )
            )
        } else {
            FeedManager.getFeedDao().updateStatus(
                FeedState.FeedError.value,
                uploadFeed.feedIdClient
            )
        }
    }
}
