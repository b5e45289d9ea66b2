/*
 * Puts the play-history share text, formatted around the URL, on the clipboard as plain text and
 * confirms with a "copied" toast. CopyLinkShareListener posts it to the main thread.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.lobby.R
import toast.ToastUtils

class CopyPlayHistoryRunnable(
    val activity: Activity,
    val url: String,
) : Runnable {
    override fun run() {
        val data = ClipData.newPlainText(
            "label",
            getFormattedString(activity, R.string.share_playhistory, arrayOf(url), url)
        )
        val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(data)
        ToastUtils.showToast(activity, activity.getString(R.string.Common_copied))
    }
}
