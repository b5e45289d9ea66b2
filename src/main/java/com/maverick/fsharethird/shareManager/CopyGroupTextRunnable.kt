/*
 * Copies the given text to the system clipboard as plain text, then shows a localized "copied"
 * toast, all on whichever thread runs this Runnable.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.maverick.base.database.entity.Group
import com.maverick.lobby.R
import toast.ToastUtils

class CopyGroupTextRunnable(
    private val group: Group,
    private val text: String,
    private val activity: Activity
) : Runnable {
    override fun run() {
        group.name
        val clipBoard = ClipData.newPlainText("label", text)
        (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
            clipBoard
        )
        // The toast comes after setPrimaryClip, so it appears only if the clipboard call returned
        // without throwing.
        ToastUtils.showToast(activity, activity.getString(R.string.Common_copied))
    }
}
