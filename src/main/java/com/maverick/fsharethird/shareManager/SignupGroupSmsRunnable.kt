/*
 * Opens the SMS composer prefilled with the group invite text, then reports an SMS group invite
 * from signup to analytics, with the group's privacy label and the link's referral and encrypted
 * ids.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.database.entity.Group
import com.maverick.base.proto.LobbyProto.InviteLinkPB
import com.maverick.base.thirdparty.amplitude.ShareAmp

class SignupGroupSmsRunnable(
        private val group: Group,
        private val inviteLink: InviteLinkPB?,
        private val text: String,
        private val activity: Activity
) : Runnable {

    override fun run() {
        // If the composer cannot be started, the error is only logged, and the analytics report
        // below still runs.
        runCatching {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
            intent.putExtra("sms_body", text)
            activity.startActivity(intent)
        }.onFailure {
            CacheErrorLogger.logError(it, "inviteFriendToGroupWithSmsFromLogin()---   exception = ", LoginShareManager.TAG)
        }

        val groupPrivacyLabel = ShareAmp.getGroupPrivacyLabel(group)
        // When there is no invite link, both ids are reported empty.
        ShareAmp.reportInviteToGroupThirdParty(groupPrivacyLabel, "SMS", inviteLink?.referralId
                ?: "", inviteLink?.encryptIdentify ?: "", "signup")
    }
}
