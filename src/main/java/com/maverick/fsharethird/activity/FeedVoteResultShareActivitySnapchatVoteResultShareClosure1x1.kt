/*
 * A suspending lambda that asks the activity's view model to prepare a vote-result share with code
 * 9 and the activity's scene. One callback toggles the waiting overlay, and the other reports the
 * share to analytics and then sends it to Snapchat with a sticker.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.thirdparty.amplitude.ShareAmp as AmplitudeTracker
import com.maverick.fsharethird.shareManager.RoomPhotoVotingShareManager
import kotlinx.coroutines.CoroutineScope

internal class FeedVoteResultShareActivitySnapchatVoteResultShareClosure1x1(
    private val activity: FeedVoteResultShareActivity
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing happens if the view model is null.
        activity.viewModel?.feedVoteResultSharePrepare(
            9,
            activity.getScene(),
            {
                activity.showShareWaiting(it)
            },
            {
                // Analytics is reported before the Snapchat share starts.
                AmplitudeTracker.reportShareVotingResultsThirdParty(
                    "Snapchat",
                    it
                )
                RoomPhotoVotingShareManager.roomPhotoShareWithSnapChatHasSticker(
                    activity,
                    it
                )
            }
        )
    }
}
