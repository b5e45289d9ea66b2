/*
 * Shares an app invite to WhatsApp. When the link arrives, it caches the URL and link data on
 * HomeShareManager.homeCache, builds the message text and sends it through WhatsAppShare. It then
 * reports the event using referral fields read back from the cache it has just written.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.text.TextUtils
import com.maverick.base.entity.ShareInfo
import com.maverick.base.entity.share.isNewInvite
import com.maverick.base.kotlin_ext.getStringOrElse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.UserManager
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.fsharethird.shares.WhatsAppShare
import com.maverick.lobby.R

/**
 * 通用的 WhatsApp App分享回调
 */
class WhatsAppAppShareCallback(
    private val mActivity: Activity,
    private val fromPage: String
) : InviteLinkCallBack {

    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        var friendName = UserManager.currentUser().nickname
        if (!TextUtils.isEmpty(UserManager.currentUser().handle)) {
            friendName = UserManager.currentUser().handle ?: ""
            friendName = "@$friendName"
        }
        // Overwrites the cached link and data; a null pb replaces any earlier cached data with
        // null.
        HomeShareManager.homeCache.shareUrl = url
        HomeShareManager.homeCache.inviteLinkPB = pb
        // The new-invite text is used only when link data exists and isNewInvite() holds;
        // otherwise the standard app-invite text is used, and each is formatted with the URL.
        val msg = if ((pb != null) && pb.isNewInvite()) {
            mActivity.getStringOrElse(R.string.share_invite_to_app_new, arrayOf(url), url)
        } else {
            mActivity.getStringOrElse(R.string.share_invite_to_app, arrayOf(url), url)
        }
        val shareInfo = ShareInfo()
        shareInfo.shareType = 804
        shareInfo.shareContent = msg
        WhatsAppShare.shareToWhatsApp(mActivity, shareInfo)

        // Because the cache was just set from pb, a null pb yields empty referral and identity
        // values in the report.
        val referralID = HomeShareManager.homeCache.inviteLinkPB?.referralId?:""
        val encryptIdentify = HomeShareManager.homeCache.inviteLinkPB?.encryptIdentify?:""
        ShareAmp.reportInviteToAppThirdParty("Whatsapp",fromPage,referralID,encryptIdentify)
    }


    override fun onInviteLinkError(url: String) {
    }
}
