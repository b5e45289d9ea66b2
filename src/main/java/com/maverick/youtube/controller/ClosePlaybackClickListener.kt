/*
 * Handles a tap on the close-playback button the same way as the second close button, but it
 * anchors the controller's end dialog on the imageClosePlayback view inside the container.
 */
package com.maverick.youtube.controller

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logDefault
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.lobby.R
import com.maverick.youtube.ext.showEndDialog

class ClosePlaybackClickListener(
    val logBeforeClick: Boolean,
    view: View,
    val clickIntervalMs: Long,
    val logAfterClick: Boolean,
    val controller: YouTubePlayerUiController,
) : View.OnClickListener {
    val view: View = view

    override fun onClick(it: View) {
        ClickLogUtil.log(it, "it.toString()", "APP_CLICK_TAG")
        if (logBeforeClick) logDefault()
        val now = SystemClock.uptimeMillis()
        val elapsed = ClickTimeTracker.elapsedSinceLastClick(view, now)
        // A tap passes when more than clickIntervalMs has elapsed or the view is Checkable; for
        // example, an interval of 500 with 600 elapsed shows the dialog.
        if (elapsed > clickIntervalMs || view is Checkable) {
            // recordClick gets the same now value that was used for the check.
            view.recordClick(now)
            if (logAfterClick) logDefault()
            view as ImageView
            controller.showEndDialog(controller.containerView!!.findViewById(R.id.imageClosePlayback))
        }
    }
}
