/*
 * Forwards a click on a signed-device row to the holder's listener, dropping repeat clicks that
 * come too soon. It logs every click and can vibrate before or after the throttle check.
 */
package com.maverick.setting.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.entity.SignedDevice

class ThrottledClickListener(
    val trackBeforeClick: Boolean,
    val view: View,
    val minClickInterval: Long,
    val trackAfterClick: Boolean,
    val holder: SignedDeviceViewHolder,
    val listener: SignedDevice,
    val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        // Runs before the interval check, so it fires even for clicks that are then dropped.
        if (trackBeforeClick) vibrate()
        // Uptime is monotonic, so changes to the wall clock cannot open or close the throttle
        // window.
        val now = SystemClock.uptimeMillis()
        // With minClickInterval 500 and the last accepted click at 1000, a click at 1300 gives 300
        // and is dropped, while a click at 1600 gives 600 and passes.
        val elapsed = ClickTimeTracker.elapsedSinceClick(view, now)
        // Ignore repeated clicks within minClickInterval; checkable views always pass
        if (elapsed > minClickInterval || view is Checkable) {
            // Only accepted clicks are recorded, so dropped clicks do not push the window forward.
            view.markClicked(now)
            if (trackAfterClick) vibrate()
            holder.signedDevicesListener.onDeviceSelected(listener, position)
        }
    }
}
