/*
 * Opens an SMS composer with no recipient and a prefilled invite-to-app message containing the
 * url, then reports the invite to analytics with the SMS channel and the given venue. The message
 * uses the new-invite string only when the proto is present and isNewInvite() holds; otherwise it
 * uses the standard invite string. Failures while building or launching the intent are logged
 * under LoginShareManager's tag.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.entity.share.isNewInvite
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.lobby.R

class InviteToAppSmsRunnable(
    private val amplitudeVenue: String,
    private val inviteLink: LobbyProto.InviteLinkPB?,
    private val activity: Activity,
    private val url: String
) : Runnable {
    override fun run() {
        runCatching {
            // The bare smsto: URI leaves the recipient empty, so the user chooses contacts inside
            // the messaging app.
            val intent = Intent(
                Intent.ACTION_SENDTO, Uri.parse(
                    "smsto:"
                )
            )
            intent.putExtra(
                "sms_body", if (inviteLink != null && inviteLink.isNewInvite()) {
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
            )
            activity.startActivity(intent)
        }.onFailure {
            CacheErrorLogger.logError(
                it,
                "inviteFriendToAppWithSmsFromLogin()---   exception = ",
                LoginShareManager.TAG
            )
        }
        // Reporting sits outside runCatching, so it happens even when the composer fails to open.
        // A null proto yields empty ids.
        val referralId = inviteLink?.referralId ?: ""
        val encryptId = inviteLink?.encryptIdentify ?: ""
        ShareAmp.reportInviteToAppThirdParty(
            "SMS", amplitudeVenue, referralId, encryptId
        )
    }
}
