/*
 * Records a feed as about to be sent, then posts FeedUploadPrepareEvent with its feedId. A resend
 * only sets the existing row's status to sending, while a first send stores the whole Feed.
 */
package com.maverick.feed.manager

import com.maverick.base.entity.feed.Feed
import com.maverick.base.entity.feed.FeedState
import com.maverick.base.event.FeedUploadPrepareEvent
import com.maverick.base.thirdparty.RxBus

internal class FeedManagerSendFeedToMemoryUploadFilesResultClosure1x1(
    private val resend: Boolean,
    private val uploadFeed: Feed
) : suspend () -> Unit {

    override suspend fun invoke() {

        if (resend) {
            FeedManager.getFeedDao().updateStatus(FeedState.FeedSending.value, uploadFeed.feedIdClient)
        } else {
            FeedManager.getFeedDao().insertOrUpdate(uploadFeed)
        }
        RxBus.getInstance().subject.onNext(FeedUploadPrepareEvent(uploadFeed.feedId))
    }
}
