package com.maverick.fsharethird.activity

import com.maverick.base.thirdparty.amplitude.ShareAmp as AmplitudeTracker
import com.maverick.fsharethird.shareManager.RoomPhotoVotingShareManager
import kotlinx.coroutines.CoroutineScope

internal class FeedVoteResultShareActivityInstagramVoteResultShareClosure1x1(
    private val activity: FeedVoteResultShareActivity
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Same as the Snapchat share with Instagram's link channel 5; the prepared result goes to
        // an Instagram story with the vote sticker.
        activity.viewModel?.feedVoteResultSharePrepare(
            5,
            activity.getScene(),
            {
                activity.showShareWaiting(it)
            },
            {
                AmplitudeTracker.reportShareVotingResultsThirdParty(
                    "Instagram",
                    it
                )
                RoomPhotoVotingShareManager.roomPhotoShareWithInstagramStoryHasSticker(
                    activity,
                    it
                )
            }
        )
    }
}
