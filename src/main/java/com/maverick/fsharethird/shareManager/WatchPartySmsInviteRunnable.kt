/*
 * Opens the SMS app with a watch-party message, addressed to phoneNumber. Any throwable while
 * building or starting the intent is logged instead of thrown.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.entity.ShareInfo
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.lobby.R

class WatchPartySmsInviteRunnable(
    val phoneNumber: String,
    val activity: Activity,
    val url: String,
    val shareInfo: ShareInfo
) : Runnable {
    override fun run() {
        try {
            // With an empty number, this URI is "smsto:" with no recipient.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phoneNumber"))
            // A non-empty number gets the contact invite text with the URL and number. An empty
            // number falls back to the general share text with the URL and YouTube title.
            if (!TextUtils.isEmpty(phoneNumber)) {
                intent.putExtra(
                    "sms_body",
                    getFormattedString(
                        activity, R.string.watchparty_invite_contacts, arrayOf(
                            url, phoneNumber
                        ), url
                    )
                )
            } else {
                intent.putExtra(
                    "sms_body",
                    getFormattedString(
                        activity, R.string.watchparty_share_text, arrayOf(
                            url, shareInfo.shareYoutubeTitle
                        ), url
                    )
                )
            }

            // The activity is launched in both branches.
            activity.startActivity(intent)
        }
        catch (ex: Throwable){
            CacheErrorLogger.logError(ex, "inviteToWatchYoutubeWithSmsAction()---   exception = ", WatchYoutubeShareManager.TAG)
        }
    }
}
