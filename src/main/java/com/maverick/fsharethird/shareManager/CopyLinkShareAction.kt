/*
 * Copies the given share text to the clipboard of the supplied activity and confirms with a
 * "copied" toast. Unlike the other copy actions, it copies even when the text is empty and always
 * shows the toast.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import com.maverick.base.entity.share.ShareCacheData
import com.maverick.base.util.AppContext
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import toast.ToastUtils

class CopyLinkShareAction(
    private val copyLinkShareCache: ShareCacheData,
    private val shareText: String,
    private val activity: Activity
) :
    Runnable {
    override fun run() {
        UserManager.requireUser().nickname
        if (!TextUtils.isEmpty(UserManager.requireUser().handle)) {
            "@" + UserManager.requireUser().handle!!
        }
        copyLinkShareCache.shareUrl
        // The clip carries only shareText, under the fixed label "label"; the cached share data is
        // not part of the clipboard content.
        val clipData = ClipData.newPlainText("label", shareText)
        val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(clipData)
        ToastUtils.showToast(AppContext.getContext(), AppContext.getContext().getString(R.string.Common_copied))
    }
}
