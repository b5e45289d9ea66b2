/*
 * Reports an SMS room invite tagged "recallpopup" with the room's game name and referral fields.
 * It then posts an SmsInviteRunnable with an empty phone number and the link to the main thread,
 * where the SMS app is opened.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.entity.SharedRoomInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.share.InviteLinkCallBack

/**
 * 通用的Sms分享回调
 */
class SmsRoomShareCallback(
    private val sharedRoomInfo: SharedRoomInfo,
    private val mActivity: Activity
) : InviteLinkCallBack {

    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        val roomName = sharedRoomInfo.gameName
        val referralID = pb?.referralId ?: ""
        val encryptIdentify = pb?.encryptIdentify ?: ""
        // Missing link data reports empty referral and identity values rather than skipping the
        // event.
        ShareAmp.reportInviteToRoomThirdParty("SMS", roomName, referralID, encryptIdentify,"recallpopup")
        MainThreadHandler.instance().post(
            SmsInviteRunnable(
                sharedRoomInfo,
                "",
                mActivity,
                url
            )
        )
    }

    override fun onInviteLinkError(url: String) {
    }
}
