/*
 * Debounces clicks on view and, when one passes, shares the fragment's shareInfo to Instagram
 * through HomeShareManager with the source tag roomend_friendroulette.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.traceClick
import com.maverick.fsharethird.shareManager.HomeShareManager

internal class RouletteInstagramShareClickListener(
    private val traceClicks: Boolean,
    private val view: View,
    private val throttleMillis: Long,
    private val traceAfterThrottle: Boolean,
    private val fragment: RoomRouletteCallEmptyFragment,
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (traceClicks) {
            traceClick()
        }
        val now = SystemClock.uptimeMillis()
        // Passes when the tracker's value for view at now exceeds throttleMillis, or always for a
        // Checkable view.
        if (ClickTimeTracker.lastClickTime(view, now) > throttleMillis || view is Checkable) {
            view.setClickTime(now)
            if (traceAfterThrottle) {
                traceClick()
            }
            fragment.apply {
                // A fragment no longer attached has no activity, so the click is recorded but
                // nothing is shared.
                activity?.let {
                    HomeShareManager.shareToInstagram(
                        it,
                        shareInfo,
                        "roomend_friendroulette"
                    )
                }
            }
        }
    }
}
