/*
 * Saves the media of the chat currently shown in the preview, behind a per-anchor click throttle.
 * A click is accepted only if more than minIntervalMillis has passed since the anchor's last
 * accepted click, or if the anchor is Checkable. Then the chat's preview type picks saveVideo or
 * saveImage, using the URL from MediaTypeUtils.getMediaUrl.
 */
package com.maverick.common.picture

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.playClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.common.picture.utils.MediaTypeUtils

class PreviewClickListener(
    private val skipLogging: Boolean,
    private val anchor: View,
    private val minIntervalMillis: Long,
    private val skipAnchorCheck: Boolean,
    private val activity: PictureClientPreviewActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        // When skipLogging is true, feedback plays before the throttle check, even for clicks that
        // are then rejected.
        if (skipLogging) playClickFeedback()
        val now = SystemClock.uptimeMillis()
        val elapsed = ClickTimeTracker.elapsedSinceLastClick(anchor, now)
        if (elapsed > minIntervalMillis || anchor is Checkable) {
            anchor.setLastClickTime(now)
            // skipAnchorCheck only adds a second playClickFeedback call for accepted clicks and
            // does not bypass the throttle.
            if (skipAnchorCheck) playClickFeedback()
            with(activity) {
                val chat = getCurrentChat()
                // A missing current chat leaves the accepted click with no effect.
                if (chat != null) {
                    val type = MediaTypeUtils.getPreviewMediaType(chat)
                    val path = MediaTypeUtils.getMediaUrl(chat)
                    // Any type other than Video, including images, is saved through saveImage.
                    if (type == MediaTypeUtils.PreviewMediaType.Video) {
                        with(chatMsgDelegate) { saveVideo(path) }
                    } else {
                        with(chatMsgDelegate) { saveImage(path) }
                    }
                }
            }
        }
    }

}
