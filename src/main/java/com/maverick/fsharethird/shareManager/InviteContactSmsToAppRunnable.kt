/*
 * Opens the SMS app addressed to one phone number with an invite message, then reports the SMS
 * invite to analytics. A failure while building or launching the intent is logged, and the report
 * still runs.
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

class InviteContactSmsToAppRunnable(
    val amplitudeVenue: String,
    val inviteLink: LobbyProto.InviteLinkPB?,
    val activity: Activity,
    val url: String,
    val phoneNumber: String
) : Runnable {
    override fun run() {
        try {
            // A non-null proto marked as a new invite picks the text with only the URL. A null or
            // other proto uses the contact text with the URL and the phone number.
            var inviteContent = if (inviteLink != null && inviteLink.isNewInvite()) {
                getFormattedString(activity, R.string.share_invite_to_app_new, arrayOf(url), url)
            } else {
                getFormattedString(activity, R.string.share_invite_to_app_contact, arrayOf(url, phoneNumber), url)
            }

            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phoneNumber"))
            intent.putExtra("sms_body", inviteContent)
            activity.startActivity(intent)
        } catch (ex: Throwable) {
            CacheErrorLogger.logError(ex, "inviteContactsFriendToAppFromLogin()---   exception = ", LoginShareManager.TAG)
        }
        // This sits outside the try, so it reports even when starting the SMS activity threw.
        ShareAmp.reportInviteToAppThirdParty(
            "SMS", amplitudeVenue, inviteLink?.referralId ?: "", inviteLink?.encryptIdentify ?: ""
        )
    }

}
