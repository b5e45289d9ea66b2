/*
 * Suspend function object that builds vote-start sticker share info for a feed and passes it, with
 * two further closures made from the activity, to the activity's view model.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.entity.ShareInstagramStickerType
import com.maverick.base.entity.feed.Feed
import com.maverick.base.kotlin_ext.feedToShareInfo
import kotlinx.coroutines.CoroutineScope

internal class InstagramStartVoteShareActivityStartVoteShareToInstagramClosure1x1(
    private val activity: InstagramStartVoteShareActivity,
    private val feed: Feed
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // When the view model is null the block is skipped, so no share info is built and neither
        // follow-up closure is created.
        activity.viewModel?.let {
            val shareInfo = feed.feedToShareInfo(
                stickerType = ShareInstagramStickerType.VOTE_START.ordinal
            )
            it.groupPhotoVotingShareUrlPrepare(
                feed, 5, shareInfo,
                InstagramStartVoteShareActivityStartVoteShareToInstagramClosure1x1x1(activity),
                InstagramStartVoteShareActivityStartVoteShareToInstagramClosure1x1x2(activity)
            )
        }
    }
}
