/*
 * Toggles screen sharing from the footer button. An accepted tap reads the label of
 * textScreenShare: if it matches R.string.room_screen, sharing starts through
 * roomViewActionManager, and any other label opens a confirmation dialog whose positive button
 * runs the stop-sharing closure with the same manager. Throttling, logging and vibration follow
 * the pattern shared by these footer listeners.
 */
package com.maverick.room.widget

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.common.utils.ColorUtils
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R
import com.maverick.room.manager.RoomViewActionManagerOnStopScreenShareClickClosure1x1x1
import helpers.StringResources
import com.maverick.base.util.Logger
import vibration.VibrationHelper
import com.maverick.base.util.ViewUtils

class RoomFooterViewBindToInlinedSingleClickDefaultClosure5 constructor(
    val withClickVibration: Boolean,
    val clickedView: View,
    val throttleTime: Long,
    val withThrottledClickVibration: Boolean,
    val roomFooterView: RoomFooterView,
) : View.OnClickListener {

    override fun onClick(v: View) {
        Logger.logger(v.toString())
        if (withClickVibration) VibrationHelper.vibrate()
        val nowClickedMills = System.currentTimeMillis()
        // Checkable views are never throttled
        if (ClickTimeTracker.elapsedSinceLastClick(clickedView, nowClickedMills) > throttleTime || clickedView is Checkable) {
            ViewUtils.setLastClickTime(clickedView, nowClickedMills)
            if (withThrottledClickVibration) VibrationHelper.vibrate()
            (clickedView as ImageView).run {
                // The label doubles as the sharing state; the check is String.equals against the
                // TextView's CharSequence, so a styled or differently worded label falls to the
                // stop branch.
                if (roomFooterView.context.getString(R.string.room_screen) == roomFooterView.findViewById<TextView>(R.id.textScreenShare).text) {
                    roomFooterView.roomViewActionManager.onStartScreenShareClick()
                } else {
                    val roomViewActionManager = roomFooterView.roomViewActionManager
                    // If no activity is attached, the apply block is skipped and the tap does
                    // nothing.
                    roomViewActionManager.activity?.apply {
                        // The dialog is built on the activity as its context. The title, cancel
                        // and confirm texts come from string resources, each passed to
                        // StringResources with a second string argument, and both button colours
                        // come from color resources.
                        CommonHintDialog(this)
                            .showDialog(
                                StringResources.getString(
                                    R.string.room_end_screensharing_popup_title,
                                    "context.getString(R.stri\u2026creensharing_popup_title)"
                                ),
                                StringResources.getString(
                                    R.string.common_cancel,
                                    "context.getString(R.string.common_cancel)"
                                ),
                                StringResources.getString(
                                    R.string.common_confirm,
                                    "context.getString(R.string.common_confirm)"
                                ),
                                cancelTextColor = ColorUtils.getColor(this, R.color.dialog_color_white),
                                confirmTextColor = ColorUtils.getColor(this, R.color.dialog_color_62FD75)
                            )
                            .setOnPositiveClick(RoomViewActionManagerOnStopScreenShareClickClosure1x1x1(roomViewActionManager))

                    }
                }
            }
        }
    }
}
