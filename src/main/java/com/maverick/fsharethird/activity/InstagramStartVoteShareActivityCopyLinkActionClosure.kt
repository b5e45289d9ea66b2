/*
 * A suspend block run on the IO dispatcher asks the ShareThirdModule service for a share link,
 * built from the feed's id, its vote question and the constant 5. On success it passes the URL to
 * shareText with the flag true and ignores the invite-link argument. The failure callback does
 * nothing.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.modules.ShareThirdModule
import com.maverick.fsharethird.shareManager.RoomPhotoVotingShareManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InstagramStartVoteShareActivityCopyLinkActionClosure(
    private val activity: InstagramStartVoteShareActivity
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            // This relies on activity.feed being set, which onCreate ensures by finishing when it
            // is null.
            ShareThirdModule.getService().generateGroupPhotoShareLinkUrl(
                activity.feed!!.feedId,
                activity.feed!!.voteQuestion,
                5,
                { url, inviteLinkPb ->
                    RoomPhotoVotingShareManager.shareText(activity, url, true)
                }, {})
        }
    }

}
