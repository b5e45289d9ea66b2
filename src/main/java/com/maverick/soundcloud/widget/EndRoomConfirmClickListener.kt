/*
 * Asks for confirmation before ending the room's SoundCloud playback. Each tap is logged and, if
 * vibrateBeforeClick is set, vibrates before the throttle check. Only a tap that passes the check
 * stamps target with its time, vibrates again if vibrateAfterClick is set, and opens a dialog. The
 * dialog's texts and colors come from playController's context and resources, and its confirm
 * button runs a StopPlaybackAction built on controller.
 */
package com.maverick.soundcloud.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R
import com.maverick.soundcloud.controller.SoundCloudUiController

class EndRoomConfirmClickListener(
    val vibrateBeforeClick: Boolean,
    val target: View,
    val throttleMs: Long,
    val vibrateAfterClick: Boolean,
    val playController: SoundCloudPlayController,
    val controller: SoundCloudUiController
) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logClick(view, "it.toString()", "APP_CLICK_TAG")
        if (vibrateBeforeClick) {
            hapticFeedback()
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        // Ignore clicks inside the throttle window; checkable views always pass
        if (ClickTimeTracker.getElapsedTime(target, uptimeMillis) > throttleMs || target is Checkable) {
            // Only accepted taps are stamped, so rejected taps do not push the window back. With
            // throttleMs 500, taps at 0, 300 and 600 ms open the dialog at 0 and at 600.
            target.setClickTime(uptimeMillis)
            if (vibrateAfterClick) {
                hapticFeedback()
            }
            val dialog = CommonHintDialog(playController.context)
            // Only the positive handler is assigned here, so cancel just uses the dialog's default
            // behavior.
            dialog.showDialog(
                playController.resources.getString(R.string.room_soundcloud_end_confirm),
                playController.resources.getString(R.string.common_cancel),
                playController.resources.getString(R.string.common_confirm),
                negativeColor = playController.context.getColorCompat(R.color.dialog_color_white),
                positiveColor = playController.context.getColorCompat(R.color.dialog_color_62FD75)
            ).onPositiveClick = StopPlaybackAction(controller)
        }
    }
}
