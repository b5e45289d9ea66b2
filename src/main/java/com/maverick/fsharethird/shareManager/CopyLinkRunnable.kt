/*
 * Copies an invite URL to the system clipboard as plain text and confirms with a toast.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.maverick.base.util.AppContext
import com.maverick.lobby.R
import toast.ToastUtils

class CopyLinkRunnable(private val url: String, private val activity: Activity) : Runnable {
    override fun run() {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is fixed; only the URL is the text other apps paste.
        val clip = ClipData.newPlainText("label", url)
        clipboard.setPrimaryClip(clip)
        ToastUtils.showToast(AppContext.getContext(), AppContext.getContext().getString(R.string.Common_copied))
    }

}
