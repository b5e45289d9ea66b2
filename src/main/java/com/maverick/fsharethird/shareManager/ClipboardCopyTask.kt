/*
 * Copies the given share text to the system clipboard as plain text, then shows a short copied
 * confirmation, packaged as a Runnable that callers can post or run directly.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.maverick.base.entity.SharedRoomInfo
import com.maverick.lobby.R
import toast.ToastUtils

class ClipboardCopyTask(val sharedRoomInfo: SharedRoomInfo, val shareText: String, val activity: Activity) : Runnable {
    override fun run() {
        val shareRoomId = sharedRoomInfo.roomId
        val shareRoomName = sharedRoomInfo.roomTitle
        val gameType = sharedRoomInfo.gameType
        val gameName = sharedRoomInfo.gameName
        val youtubeVideo = sharedRoomInfo.youtubeVideo
        // Only shareText goes onto the clipboard, under the fixed label "label".
        val clip = ClipData.newPlainText("label", shareText)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces whatever primary clip the clipboard held before.
        clipboard.setPrimaryClip(clip)

        // Shown only after setPrimaryClip returns.
        ToastUtils.show(activity,activity.getString(R.string.Common_copied))
    }
}
