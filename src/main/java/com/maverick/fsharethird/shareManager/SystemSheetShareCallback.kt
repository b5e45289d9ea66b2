/*
 * Handles a generated app invite link by updating the home invite cache, building the invite text
 * and handing it to the system share sheet. It then reports the event to analytics.
 */
package com.maverick.fsharethird.shareManager

import android.content.Context
import com.maverick.base.entity.share.isNewInvite
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.fsharethird.shares.SystemSheetShare
import com.maverick.lobby.R

class SystemSheetShareCallback(private val context: Context, private val sourceId: String) : InviteLinkCallBack {

    override fun onInviteLink(url: String, inviteLinkPB: LobbyProto.InviteLinkPB?) {
        HomeShareManager.updateInviteCache(url, inviteLinkPB)
        val textContent = if (inviteLinkPB != null && inviteLinkPB.isNewInvite()) {
            // The text is formatted with the application context. The callback's own context is
            // used only to open the sheet.
            getFormattedString(AppContext.getContext(), R.string.share_invite_to_app_new, arrayOf<Any>(url), url)
        } else {
            getFormattedString(AppContext.getContext(), R.string.share_invite_to_app, arrayOf<Any>(url), url)
        }
        // Called directly rather than posted to the main thread, unlike the SMS and copy-link
        // callbacks.
        SystemSheetShare.replaceSnapchatWithSystemSheet2(context, textContent)
        ShareAmp.reportInviteToAppThirdParty("Snapchat", sourceId, inviteLinkPB?.referralId ?: "", inviteLinkPB?.encryptIdentify ?: "");
    }

    override fun onInviteLinkError(url: String) {
    }

}
