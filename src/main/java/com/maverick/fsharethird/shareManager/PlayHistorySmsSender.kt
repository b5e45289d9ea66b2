/*
 * Opens an SMS composer with no preset recipient, using the play-history text wrapped around the
 * url as the body. Any exception from building or starting the intent is logged under
 * PlayHistoryShareManager's tag rather than thrown.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.lobby.R

class PlayHistorySmsSender(private val activity: Activity, private val url: String) : Runnable {
    override fun run() {
        runCatching {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
            intent.putExtra(
                "sms_body",
                activity.getFormattedString(
                    R.string.share_playhistory,
                    args = arrayOf(url),
                    default = url
                )
            )
            // Throws ActivityNotFoundException when no messaging app handles smsto:, which the
            // onFailure branch logs.
            activity.startActivity(intent)

        }.onFailure {
            CacheErrorLogger.logError(
                it,
                "inviteFriendPlayHistoryWithSms()---   exception = ",
                PlayHistoryShareManager.TAG
            )
        }

    }
}
