/*
 * Handles the invite link for an app invite shared by copy link. The url and link data are stored
 * in HomeShareManager.homeCache, and a share text is built from one of two strings chosen by the
 * link data. The text is then posted to the main thread as a CopyLinkShareAction while the share
 * is reported with the cached referral data.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.entity.share.isNewInvite
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.lobby.R

class AppCopyLinkShareCallback(val activity: Activity, val source: String) : InviteLinkCallBack {
    override fun onInviteLink(url: String, linkPB: LobbyProto.InviteLinkPB?) {
        // Both fields are written before the run block below, so its report reads the link data
        // just stored; a null linkPB clears the cached one and reports empty ids.
        HomeShareManager.homeCache.shareUrl = url
        HomeShareManager.homeCache.inviteLinkPB = linkPB
        val sharedTxt =
            if (linkPB != null && linkPB.isNewInvite()) {
                activity.getFormattedString(R.string.share_invite_to_app_new, arrayOf<Any>(url), url)
            } else {
                activity.getFormattedString(R.string.share_invite_to_app, arrayOf<Any>(url), url)
            }

        HomeShareManager.homeCache.run {
            MainThreadHandler.getInstance().post(CopyLinkShareAction(
                copyLinkShareCache = this,
                shareText = sharedTxt,
                activity = activity
            ))
            ShareAmp.reportInviteToAppThirdParty(
                "CopyLink",
                source,
                inviteLinkPB?.referralId ?: "",
                inviteLinkPB?.encryptIdentify ?: ""
            )
        }
    }

    override fun onInviteLinkError(url: String) {
        // Nothing to do when the invite link cannot be fetched.
    }
}
