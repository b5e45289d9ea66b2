package com.maverick.common.picture

import android.app.Activity
import com.maverick.common.utils.manager.ChooseMediaManager

object ChatImageSendUtil {

    /**
     * Sends the picked media at [paths]: they go to the chat that opened the picker through
     * ChooseMediaManager.onResultCallback, which uploads and sends them, and [activity] closes.
     * Paths that are not in the current pick are ignored.
     */
    fun sendImage(activity: Activity, paths: List<String>) {
        val picked = ChooseMediaManager.selectedMedia.filter { it.realPath in paths }
        if (picked.isNotEmpty()) {
            ChooseMediaManager.onResultCallback?.invoke(picked)
        }
        activity.finish()
    }
}
