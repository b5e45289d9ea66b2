/*
 * Handles a generated app invite link for SMS sharing. It refreshes the home invite cache, reports
 * the share, builds the invite text and posts an SMS action to the main thread.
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

class SmsInviteShareCallback(private val sourceId: String, private val activity: Activity) : InviteLinkCallBack {
    override fun onInviteLink(url: String, inviteLinkPB: LobbyProto.InviteLinkPB?) {
        HomeShareManager.updateInviteCache(url, inviteLinkPB)
        ShareAmp.reportInviteToAppThirdParty("SMS", sourceId, inviteLinkPB?.referralId ?: "", inviteLinkPB?.encryptIdentify ?: "")
        // Only a non-null link flagged as a new invite gets the new wording. A null inviteLinkPB
        // falls back to the standard app invite text.
        val textContent = if (inviteLinkPB != null && inviteLinkPB.isNewInvite()) {
            getFormattedString(activity, R.string.share_invite_to_app_new, arrayOf<Any>(url), url)
        } else {
            getFormattedString(activity, R.string.share_invite_to_app, arrayOf<Any>(url), url)
        }
        // The empty first argument leaves the recipient unset.
        MainThreadHandler.getInstance().post(InviteFriendSmsAction("", textContent, activity))
    }

    override fun onInviteLinkError(url: String) {
    }
}
