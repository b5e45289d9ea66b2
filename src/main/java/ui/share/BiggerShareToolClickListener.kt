/*
 * Click handler for a bigger share tool cell. Each click is logged and may vibrate. Only clicks
 * that pass a per-view time throttle are recorded and forwarded to the holder's listener as a
 * plain ShareToolIconInfo.
 */
package ui.share

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.BiggerShareToolIconInfo
import com.maverick.base.entity.ShareToolIconInfo
import com.maverick.base.kotlin_ext.recordClickTime
import vibration.VibrationHelper.vibrate

class BiggerShareToolClickListener constructor(
    val hapticOnClick: Boolean,
    val view: View,
    val throttleMillis: Long,
    val hapticOnThrottled: Boolean,
    val shareInfo: BiggerShareToolIconInfo?,
    val holder: BiggerShareToolViewHolder
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (hapticOnClick) {
            vibrate()
        }
        // uptimeMillis is monotonic, so wall-clock changes cannot open or close the throttle
        // window.
        val currentTimeMillis = SystemClock.uptimeMillis()
        // With the 500 ms the holder passes, a reported gap of 300 is dropped and a gap of 600
        // goes through. Checkable views bypass the throttle.
        if (ClickTimeTracker.timeSinceLastClick(view, currentTimeMillis) > throttleMillis
            || view is Checkable
        ) {
            // Only accepted clicks record a time, so dropped clicks do not extend the window.
            view.recordClickTime(currentTimeMillis)
            if (hapticOnThrottled) {
                vibrate()
            }
            // Throws ClassCastException unless the view is a FrameLayout.
            val itemView = view as FrameLayout
            shareInfo?.let {
                holder.clickListener?.onToolClick(
                    ShareToolIconInfo(
                        it.shareType,
                        it.shareIconId, it.shareStringId
                    )
                )
            }
        }
    }
}
