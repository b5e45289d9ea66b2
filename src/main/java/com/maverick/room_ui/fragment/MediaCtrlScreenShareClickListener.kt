/*
 * Handles a throttled click on the media control panel's screen-share button. It either stops
 * screen sharing or starts video chat, depending on the label currently shown. The choice rests on
 * comparing the footer's textScreenShare text with the room_screen string resource. After either
 * branch the panel dialog is dismissed, even when no room session is available.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.traceClick
import com.maverick.lobby.R
import com.maverick.room_ui.widget.RoomFooterMediaCtrlView

internal class MediaCtrlScreenShareClickListener(
    private val traceClicks: Boolean,
    private val view: View,
    private val throttleMillis: Long,
    private val traceAfterThrottle: Boolean,
    private val footerView: RoomFooterMediaCtrlView,
    private val fragment: MediaCtrlPanelDialogFragment,
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (traceClicks) {
            traceClick()
        }
        val now = SystemClock.uptimeMillis()
        // Checkable views skip the throttle, and only accepted clicks refresh the stored click
        // time.
        if (ClickTimeTracker.lastClickTime(view, now) > throttleMillis || view is Checkable) {
            view.setClickTime(now)
            if (traceAfterThrottle) {
                traceClick()
            }
            // The branch depends on an exact equality between the resource string and the
            // TextView's current text. Any other label, including a differently formatted one,
            // falls to the video chat branch.
            if (footerView.context.getString(R.string.room_screen) == footerView.findViewById<TextView>(R.id.textScreenShare).text) {
                fragment.getRoomSession()?.onScreenShareStop()
            } else {
                fragment.getRoomSession()?.onVideoChatStart()
            }
            // dismissAllowingStateLoss lets the dismiss go through even after the host state has
            // been saved.
            fragment.dismissAllowingStateLoss()
        }
    }
}
