/*
 * Shares a room invite to WhatsApp once the link arrives. The reported room name comes from
 * RoomModule's service, not from the SharedRoomInfo passed in. The referral fields come from the
 * link data, or are empty strings when it is missing. The message text is chosen between the new
 * and standard room-invite strings and sent through WhatsAppShare as the share content.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.entity.ShareInfo
import com.maverick.base.entity.SharedRoomInfo
import com.maverick.base.entity.share.isNewInvite
import com.maverick.base.kotlin_ext.getStringOrElse
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.fsharethird.shares.WhatsAppShare
import com.maverick.lobby.R

/**
 * 通用的WhatsApp 房间分享回调
 */
class WhatsAppRoomShareCallback(
    private val mActivity: Activity,
    private val sharedRoomInfo: SharedRoomInfo
) : InviteLinkCallBack {

    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        val roomName = RoomModule.getService().getRoomGameName()
        val referralID = pb?.referralId?:""
        val encryptIdentify = pb?.encryptIdentify?:""
        ShareAmp.reportInviteToRoomThirdParty("Whatsapp", roomName, referralID, encryptIdentify)
        // A null pb always gets the standard room text, and so does a non-null pb whose
        // isNewInvite() is false.
        val msg = if ((pb != null) && (( pb).isNewInvite())) {
            mActivity.getStringOrElse(  R.string.share_invite_to_room_new, arrayOf(url), url)
        } else {
            mActivity.getStringOrElse(  R.string.share_invite_to_room, arrayOf(url), url)
        }
        val roomId = sharedRoomInfo.roomId
        val gameType = sharedRoomInfo.gameType
        val title = sharedRoomInfo.roomTitle
        val roomName1 = sharedRoomInfo.gameName
        val avatar = sharedRoomInfo.youtubeVideo
        val shareInfo = ShareInfo()
        shareInfo.shareContent = msg
        WhatsAppShare.shareToWhatsApp(mActivity, shareInfo)
    }

    /**
     * Link errors are ignored, so nothing is sent to WhatsApp.
     */
    override fun onInviteLinkError(url: String) {

    }
}
