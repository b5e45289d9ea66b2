/*
 * Opens the SMS composer addressed to one phone number, with the given text prefilled. Any failure
 * is logged through CacheErrorLogger under GroupShareManager's tag instead of escaping run().
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.database.entity.Group

class InviteGroupSmsRunnable(
    private val group: Group,
    private val phoneNumber: String,
    private val text: String,
    private val activity: Activity
) : Runnable {
    override fun run() {
        kotlin.runCatching {
            group.name
            // ACTION_SENDTO with an smsto: URI targets messaging apps and fills in the recipient
            // from phoneNumber.
            val intent = Intent(
                Intent.ACTION_SENDTO,
                Uri.parse("smsto:$phoneNumber")
            )
            intent.putExtra("sms_body", text)
            // startActivity throws ActivityNotFoundException when no app handles the intent, and
            // runCatching turns that into a log entry.
            activity.startActivity(intent)
        }.onFailure {
            CacheErrorLogger.logError(
                it,
                "inviteFriendInGroupWithSmsAction()---   exception = ",
                GroupShareManager.TAG
            )
        }
    }
}
