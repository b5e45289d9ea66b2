/*
 * Takes the URL produced for a group photo voting share and builds share info from the captured
 * value with copyWithShareUrl. It then hands that share info to the view model's
 * onlineRoomPhotoSharePrepare, along with the caller's waiting and success callbacks. The invite
 * link argument is not read.
 */
package com.maverick.fsharethird.viewmodel

import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.entity.copyWithShareUrl
import com.maverick.base.entity.feed.Feed
import com.maverick.base.proto.LobbyProto

internal class RoomPhotoVideoShareViewModelGroupPhotoVotingShareUrlPrepareClosure3(
    private val roomPhotoShareInfo: RoomPhotoShareInfo,
    private val feed: Feed,
    private val model: RoomPhotoVideoShareViewModel,
    private val showWaiting: (Boolean) -> Unit,
    private val onSuccess: (RoomPhotoShareInfo) -> Unit,
) : (String, LobbyProto.InviteLinkPB?) -> Unit {
    override fun invoke(url: String, inviteLink: LobbyProto.InviteLinkPB?) {
        val shareInfo = roomPhotoShareInfo.copyWithShareUrl(url)
        // needEnd is fixed to false on this path, while the watermark flag follows the feed.
        model.onlineRoomPhotoSharePrepare(
            shareInfo,
            showWaiting,
            onSuccess,
            needEnd = false,
            has1MinWaterMark = feed.has1MinWaterMark,
        )
    }
}
