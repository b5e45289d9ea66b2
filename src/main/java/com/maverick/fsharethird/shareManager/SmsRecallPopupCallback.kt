/*
 * Reports an SMS app-invite event for the recall popup, using the referral id and encrypted
 * identity from the link data, or empty strings when the data is null. It then posts a
 * CallBackFriendSmsRunnable with the link to the main thread. Errors are ignored.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.share.InviteLinkCallBack

/**
 * 通用的Sms分享回调
 */
class SmsRecallPopupCallback(private val mActivity: Activity) : InviteLinkCallBack {

    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        val encryptIdentify = pb?.encryptIdentify ?: ""
        val referralID = pb?.referralId ?: ""
        ShareAmp.reportInviteToAppThirdParty("SMS", "recallpopup", referralID, encryptIdentify)
        MainThreadHandler.instance().post(
            CallBackFriendSmsRunnable(
                mActivity,
                url
            )
        )
    }

    override fun onInviteLinkError(url: String) {

    }
}
