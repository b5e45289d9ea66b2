/*
 * Turns a generated invite link into a type-804 ShareInfo holding invite-to-app text and sends it
 * to WhatsApp directly on the thread that delivers the link. It then reports the invite with the
 * Whatsapp channel and the caller-supplied venue. Unlike the SMS callbacks, nothing is posted to
 * the main thread here.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.text.TextUtils
import com.maverick.base.entity.ShareInfo
import com.maverick.base.entity.share.isNewInvite
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.UserManager
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.fsharethird.shares.WhatsAppShare
import com.maverick.lobby.R

class WhatsappInviteShareCallback(
    private val activity: Activity,
    private val venue: String
): InviteLinkCallBack {
    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        val shareInfo = ShareInfo()
        shareInfo.shareType = 804
        var nickName = UserManager.getCurrentUser().nickname
        if (!TextUtils.isEmpty(UserManager.getCurrentUser().handle)) {
            nickName = "@" + UserManager.getCurrentUser().handle!!
        }
        // The new-invite wording is chosen only for a non-null proto whose isNewInvite() is true;
        // a null proto falls back to the standard wording.
        shareInfo.shareContent = if (pb != null && pb.isNewInvite()) {
            activity.getFormattedString(
                R.string.share_invite_to_app_new,
                args = arrayOf(url),
                default = url
            )
        } else {
            activity.getFormattedString(
                R.string.share_invite_to_app,
                args = arrayOf(url),
                default = url
            )
        }
        WhatsAppShare.shareToWhatsApp(
            activity,
            shareInfo
        )
        // Reporting follows shareToWhatsApp, so an exception thrown there would skip the report.
        val referralId = pb?.referralId ?: ""
        val encryptId = pb?.encryptIdentify ?: ""
        ShareAmp.reportInviteToAppThirdParty(
            "Whatsapp", venue, referralId, encryptId
        )
    }

    override fun onInviteLinkError(url: String) {

    }
}
