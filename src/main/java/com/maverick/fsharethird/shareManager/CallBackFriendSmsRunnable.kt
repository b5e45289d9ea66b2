/*
 * Opens an SMS composer prefilled with the app invite text built around the given URL, and logs
 * the error instead of crashing if launching it fails.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.lobby.R

class CallBackFriendSmsRunnable(private val activity: Activity, private val url: String) : Runnable {
    override fun run() {
        try {
            // An empty smsto: target leaves the recipient for the user to pick.
            val sendIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
            sendIntent.putExtra("sms_body", getFormattedString(activity, R.string.share_invite_to_app, arrayOf<Any>(url), url))
            activity.startActivity(sendIntent)
        } catch (e: Throwable) {
            CacheErrorLogger.logError(e, "callBackFriendToAppWithSmsAction()---   exception = ", CallBackShareManager.logTag)
        }
    }

}
