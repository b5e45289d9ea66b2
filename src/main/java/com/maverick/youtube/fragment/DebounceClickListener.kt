/*
 * Click listener that dismisses the volume fragment's dialog unless the same view was clicked
 * again too soon. Each click is logged; trackClick sends a tracking event for every click, and
 * trackAccepted sends one only for clicks that pass.
 */
package com.maverick.youtube.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClickEvent

class DebounceClickListener(
    private val trackClick: Boolean,
    private val view: View,
    private val intervalMs: Long,
    private val trackAccepted: Boolean,
    private val fragment: AdjustVideoVolumeDialogFragment
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackClick) {
            trackClickEvent()
        }
        val now = SystemClock.uptimeMillis()
        // Example: with intervalMs 500, a click reported 300 ms after the view's last click is
        // ignored and one at 600 ms passes; Checkable views always pass.
        if (ClickTimeTracker.getElapsedSinceLastClick(
                view,
                now
            ) > intervalMs || view is Checkable
        ) {
            // The time is stored only for accepted clicks, before the dialog is dismissed.
            view.setLastClickTime(now)
            if (trackAccepted) {
                trackClickEvent()
            }
            fragment.dialog?.dismiss()
        }
    }
}
