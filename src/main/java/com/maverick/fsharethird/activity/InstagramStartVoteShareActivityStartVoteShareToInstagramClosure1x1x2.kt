/*
 * Given share info, it calls shareText with the share URL and the flag false, then shares to an
 * Instagram Story with a sticker, then finishes the activity. The activity's overridden finish()
 * also releases the view model's graph manager.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.fsharethird.shareManager.RoomPhotoVotingShareManager

internal class InstagramStartVoteShareActivityStartVoteShareToInstagramClosure1x1x2(
    private val activity: InstagramStartVoteShareActivity
) : (RoomPhotoShareInfo) -> Unit {

    override fun invoke(roomPhotoShareInfo: RoomPhotoShareInfo) {
        RoomPhotoVotingShareManager.let {
            it.shareText(
                activity,
                roomPhotoShareInfo.shareUrl,
                false
            )
            it.roomPhotoShareWithInstagramStoryHasSticker(activity, roomPhotoShareInfo)
            activity.finish()
        }
    }

}
