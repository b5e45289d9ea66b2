package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import com.maverick.base.entity.ShareInfo
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.util.AppContext
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import toast.ToastUtils

/**
 * Copies the watch-party share text, built from the URL and the shared YouTube title, to the
 * clipboard and shows a "copied" toast.
 */
class CopyShareTextRunnable(
    val activity: Activity,
    val url: String,
    val shareInfo: ShareInfo
) : Runnable {
    override fun run() {
        val text = UserManager.getCurrentUser().nickname
        if (!TextUtils.isEmpty(UserManager.getCurrentUser().handle)) {
            val handle = "@${UserManager.getCurrentUser().handle!!}"
        }
        // The format arguments go in the order url, then shareYoutubeTitle, and url is passed
        // again as the trailing argument.
        val data = ClipData.newPlainText(
            "label",
            getFormattedString(
                activity, R.string.watchparty_share_text, arrayOf(
                    url, shareInfo.shareYoutubeTitle
                ), url
            )
        )
        val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(data)
        // The toast uses the application context rather than the activity for both the toast and
        // its string lookup.
        ToastUtils.showToast(AppContext.getContext(), AppContext.getContext().getString(R.string.Common_copied))
    }
}
