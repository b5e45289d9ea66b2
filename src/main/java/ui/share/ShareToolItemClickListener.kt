/*
 * Throttled click handler for a share tool cell. It logs every click, optionally vibrates, and
 * forwards the bound ShareToolIconInfo unchanged to the holder's listener.
 */
package ui.share

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.ShareToolIconInfo
import com.maverick.base.kotlin_ext.recordClickTime
import vibration.VibrationHelper.vibrate

class ShareToolItemClickListener constructor(
    val hapticOnClick: Boolean,
    val view: View,
    val throttleMillis: Long,
    val hapticOnThrottled: Boolean,
    val shareInfo: ShareToolIconInfo?,
    val holder: ShareToolViewHolder
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (hapticOnClick) {
            vibrate()
        }
        val currentTimeMillis = SystemClock.uptimeMillis()
        // A Checkable view always passes. Otherwise the tracker's gap must exceed throttleMillis,
        // for example more than 500 with the value the holder passes.
        if (ClickTimeTracker.timeSinceLastClick(view, currentTimeMillis) > throttleMillis
            || view is Checkable
        ) {
            // Recording happens only on accepted clicks, so rejected taps do not push the window
            // forward.
            view.recordClickTime(currentTimeMillis)
            if (hapticOnThrottled) {
                vibrate()
            }
            // Throws ClassCastException unless the view is a LinearLayout.
            val itemView = view as LinearLayout
            // When shareInfo is null, an accepted click does nothing further.
            shareInfo?.let {
                holder.clickListener?.onToolClick(shareInfo)
            }
        }
    }
}
