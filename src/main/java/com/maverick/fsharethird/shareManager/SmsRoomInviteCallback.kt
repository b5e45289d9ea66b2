/*
 * Builds a room-invite SMS once the link arrives. It reports the SMS room invite with the room's
 * game name and the link's referral fields, then picks the message text. A
 * SendRoomInviteSmsRunnable carrying an empty phone and that text is posted to the main thread.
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
 * 通用的Sms房间分享回调
 */
class SmsRoomInviteCallback(
    private val sharedRoomInfo: SharedRoomInfo,
    private val mActivity: Activity
) : InviteLinkCallBack {

    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        val roomName = sharedRoomInfo.gameName
        val referralID = pb?.referralId ?: ""
        val encryptIdentify = pb?.encryptIdentify ?: ""
        ShareAmp.reportInviteToRoomThirdParty("SMS", roomName, referralID, encryptIdentify)
        // The newer invite text is used only when link data exists and isNewInvite() is true; a
        // null pb always takes the older text, and each text is formatted with the URL.
        val msg = if ((pb != null) && pb.isNewInvite()) {
            mActivity.getStringOrElse(R.string.share_invite_to_room_new, arrayOf(url), url)
        } else {
            mActivity.getStringOrElse(R.string.share_invite_to_room, arrayOf(url), url)
        }
        MainThreadHandler.instance().post(
            SendRoomInviteSmsRunnable(
                sharedRoomInfo,
                "",
                msg,
                mActivity
            )
        )
    }

    override fun onInviteLinkError(url: String) {
    }
}
