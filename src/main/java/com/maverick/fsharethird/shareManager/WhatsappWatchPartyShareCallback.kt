/*
 * Two ShareInfo objects meet here. The constructor's one only supplies the YouTube title, while a
 * new local one carries the share type and text to WhatsApp, so the caller's object is not
 * modified. Analytics reporting runs after the WhatsApp call with the Whatsapp channel and a fixed
 * explore_watchparty venue.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.text.TextUtils
import com.maverick.base.entity.ShareInfo
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.UserManager
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.fsharethird.shares.WhatsAppShare
import com.maverick.lobby.R

/**
 * Builds a type-804 watch-party share with the video title of the given ShareInfo, sends it to
 * WhatsApp on the calling thread, and reports it.
 */
class WhatsappWatchPartyShareCallback(
    private val activity: Activity,
    private val shareInfo: ShareInfo
): InviteLinkCallBack {
    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        // This local shadows the property, which is why this.shareInfo is used below to read the
        // title from the constructor argument.
        val shareInfo = ShareInfo()
        shareInfo.shareType = 804
        var nickName = UserManager.getCurrentUser().nickname
        if (!TextUtils.isEmpty(UserManager.getCurrentUser().handle)) {
            nickName = "@" + UserManager.getCurrentUser().handle!!
        }
        shareInfo.shareContent = activity.getFormattedString(
            R.string.watchparty_share_text,
            args = arrayOf(url, this.shareInfo.shareYoutubeTitle),
            default = url
        )
        WhatsAppShare.shareToWhatsApp(
            activity,
            shareInfo
        )
        // A null proto leaves both ids empty, but the report is still sent.
        val referralId = pb?.referralId ?: ""
        val encryptId = pb?.encryptIdentify ?: ""
        ShareAmp.reportInviteToAppThirdParty(
            "Whatsapp",
            "explore_watchparty",
            referralId,
            encryptId
        )
    }

    override fun onInviteLinkError(url: String) {

    }
}
