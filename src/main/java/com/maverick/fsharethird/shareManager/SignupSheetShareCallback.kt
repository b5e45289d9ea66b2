/*
 * Once an invite link is ready, builds the app invite text around its url, opens the system share
 * sheet with it, and reports a share-sheet invite from the signup choose-app step. The wording
 * depends on whether the link is a new-style invite, and link errors are ignored.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.entity.share.isNewInvite
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.proto.LobbyProto.InviteLinkPB
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.fsharethird.shares.SystemSheetShare
import com.maverick.lobby.R

class SignupSheetShareCallback(private val activity: Activity) : InviteLinkCallBack {
    override fun onInviteLink(url: String, inviteLink: InviteLinkPB?) {
        // A null link is not a new invite, so it gets the older wording. Both branches pass the
        // url the same way.
        val shareInfoText = if (inviteLink?.isNewInvite() == true) {
            getFormattedString(
                    AppContext.context,
                    R.string.share_invite_to_app_new,
                    arrayOf(url),
                    url
            )
        } else {
            getFormattedString(
                    AppContext.context,
                    R.string.share_invite_to_app,
                    arrayOf(url),
                    url
            )
        }

        // 弹出分享框
        SystemSheetShare.replaceSnapchatWithSystemSheet2(activity, shareInfoText)

        // A missing link reports both ids as empty.
        val referId = inviteLink?.referralId ?: ""
        val encryptUuid = inviteLink?.encryptIdentify ?: ""
        ShareAmp.reportInviteToAppThirdParty(
                "sharesheet",
                "signup_invite3friends_chooseapp",
                referId,
                encryptUuid
        )
    }

    /**
     * Errors show no sheet and report nothing.
     */
    override fun onInviteLinkError(msg: String) {

    }
}
