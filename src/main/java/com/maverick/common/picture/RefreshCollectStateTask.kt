/*
 * Re-applies playback for the item at the activity's safe index, converting that entry to a Chat
 * to learn whether it is a video.
 */
package com.maverick.common.picture

import com.maverick.base.entity.chat.toChat
import com.maverick.common.picture.utils.MediaTypeUtils

internal class RefreshCollectStateTask(private val activity: PictureClientPreviewActivity) :
    Runnable {
    override fun run() {
        val isVideo =
            MediaTypeUtils.isVideo(activity.previewMediaData.list[activity.getSafeIndex()].toChat())
        // getSafeIndex is called again here, separately from the list lookup above.
        activity.updatePlayback(activity.getSafeIndex(), isVideo)
    }

}
