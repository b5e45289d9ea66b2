/*
 * Shares an app invite through the system share sheet once its link is ready. The share is
 * reported under the fixed source "rejectedbypublicroom", and the message, built from the
 * new-invite or older string, goes to the sheet.
 */
package com.maverick.fsharethird.shareManager

import android.content.Context
import com.maverick.base.entity.share.isNewInvite
import com.maverick.base.kotlin_ext.getStringOrElse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.AppContext
import com.maverick.fsharethird.shares.SystemSheetShare
import com.maverick.lobby.R
import com.maverick.base.util.share.InviteLinkCallBack

/**
 * 通用的SystemSheet分享回调
 */
class Invite3FriendsSheetShareCallback(
    private val context: Context?
) : InviteLinkCallBack {

    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        val referralID = pb?.getReferralId() ?: ""
        val encryptIdentify = pb?.getEncryptIdentify() ?: ""
        ShareAmp.reportInviteToAppThirdParty("sharesheet", "rejectedbypublicroom", referralID, encryptIdentify)
        val msg = if ((pb != null) && pb.isNewInvite()) {
            AppContext.context.getStringOrElse(R.string.share_invite_to_app_new, arrayOf(url), url)
        } else {
            AppContext.context.getStringOrElse(R.string.share_invite_to_app, arrayOf(url), url)
        }
        // The text is built and the share reported even when context is null; only the sheet is
        // then skipped.
        SystemSheetShare.shareTextWithSystemSheet2(context ?: return, msg)
    }

    override fun onInviteLinkError(url: String) {}
}
