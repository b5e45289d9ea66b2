/*
 * Opens the device's SMS composer addressed to one phone number with the invite text prefilled.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.maverick.base.cache.CacheErrorLogger

class InviteFriendSmsAction(private val phoneNumber: String,private val text: String,private val activity: Activity) : Runnable {
    override fun run() {
        // startActivity throws ActivityNotFoundException when no app handles smsto:, so the
        // failure is logged under HomeShareManager's tag rather than propagated.
        runCatching {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phoneNumber"))
            intent.putExtra("sms_body", text)
            activity.startActivity(intent)
        }.onFailure {
            CacheErrorLogger.logError(it, "inviteFriendToAppWithSmsAction()---   exception = ", HomeShareManager.logTag)
        }
    }
}
