/*
 * Copies non-empty share text to the clipboard of the given activity, with an optional "copied"
 * toast.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import com.maverick.base.util.AppContext
import com.maverick.lobby.R
import toast.ToastUtils

class CopyTextAction(private val shareText: String, private val activity: Activity, private val showToast: Boolean) :
    Runnable {
    override fun run() {
        // TextUtils.isEmpty is true for "", so empty text leaves the clipboard untouched and
        // suppresses the toast regardless of showToast.
        if (!TextUtils.isEmpty(shareText)) {
            val clipData = ClipData.newPlainText("label", shareText)
            val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(clipData)
            // Callers pass false to copy silently.
            if (showToast) {
                ToastUtils.showToast(AppContext.getContext(), AppContext.getContext().getString(R.string.Common_copied))
            }
        }
    }
}
