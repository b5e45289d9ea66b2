/*
 * A no-argument callback that logs the Amplitude event
 * "share_votinggame_instagram_tutorial_finish" with the feed's source, question, people count and
 * camera-on count, and logs the same properties locally. If the activity still holds a feed, it
 * reports an InstagramStory share and launches the share-to-Instagram block. It then dismisses the
 * step dialog in every case.
 */
package com.maverick.fsharethird.activity

import androidx.lifecycle.lifecycleScope
import com.maverick.base.entity.feed.Feed
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.LogUtil
import com.maverick.fsharethird.dialog.FeedShareStepDialog
import kotlinx.coroutines.launch

internal class InstagramStartVoteShareActivityInitClickClosure5x1x1x1(
    private val feed: Feed,
    private val activity: InstagramStartVoteShareActivity,
    private val dialog: FeedShareStepDialog
) : () -> Unit {

    override fun invoke() {
        val report = AmplitudeTracker.buildEventProperties(
            *arrayOf(
                "source" to feed.source,
                "topic" to feed.voteQuestion,
                "current_people" to feed.currentPeople,
                "people_with_camera_on" to feed.peopleWithCameraOn
            )
        )
        AmplitudeTracker.logEvent(
            "share_votinggame_instagram_tutorial_finish",
            report
        )
        LogUtil.info(
            ShareAmp.tag,
            "shareVotingGameInstagramTutorialFinishReport()---  $report"
        )
        // This uses the activity's current feed, not the constructor's. When that is null the
        // share is skipped but the dialog is still dismissed.
        activity.feed?.also { feed ->
            ShareAmp.reportShareVotingGameThirdParty("InstagramStory", feed)
            // A lifecycleScope launch is cancelled if the activity is destroyed before the block
            // finishes.
            activity.lifecycleScope.launch(
                block = InstagramStartVoteShareActivityStartVoteShareToInstagramClosure1x1(activity, feed)
            )
        }
        dialog.dismiss()
    }

}
