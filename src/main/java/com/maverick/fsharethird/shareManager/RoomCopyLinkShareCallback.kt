/*
 * Handles the invite link for a room shared by copy link. The copy is reported with the room's
 * game name, and a message built from the new-invite or older room string is posted to the main
 * thread as a ClipboardCopyTask with the room info and activity.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.entity.SharedRoomInfo
import com.maverick.base.entity.share.isNewInvite
import com.maverick.base.kotlin_ext.getStringOrElse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.lobby.R

/**
 * 通用的复制房间链接回调
 */
class RoomCopyLinkShareCallback(
    private val sharedRoomInfo: SharedRoomInfo,
    private val mActivity: Activity
) : InviteLinkCallBack {

    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        val roomName = sharedRoomInfo.gameName
        val referralID = pb?.referralId ?: ""
        val encryptIdentify = pb?.encryptIdentify ?: ""
        ShareAmp.reportInviteToRoomThirdParty("CopyLink", roomName, referralID, encryptIdentify)
        // A null pb, or one not marked as a new invite, falls back to the older room string; the
        // error callback does nothing.
        val msg = if ((pb != null) && pb.isNewInvite()) {
            mActivity.getStringOrElse(R.string.share_invite_to_room_new, arrayOf(url), url)
        } else {
            mActivity.getStringOrElse(R.string.share_invite_to_room, arrayOf(url), url)
        }
        MainThreadHandler.instance().post(
            ClipboardCopyTask(
                sharedRoomInfo,
                msg,
                mActivity
            )
        )
    }

    override fun onInviteLinkError(url: String) {
    }
}
