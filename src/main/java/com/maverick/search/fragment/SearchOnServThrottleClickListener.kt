/*
 * Leaves the SearchOnServ screen when its TextView is clicked, after the shared click log,
 * optional tracking and time gate.
 */
package com.maverick.search.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.trackClick

class SearchOnServThrottleClickListener(
    private val trackEnabled: Boolean,
    private val clickView: View,
    private val throttleMillis: Long,
    private val trackOnThrottle: Boolean,
    private val fragment: SearchOnServFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")

        if (trackEnabled) {
            trackClick()
        }
        val t = SystemClock.uptimeMillis()
        // The click acts only when lastClickAt's value for clickView exceeds throttleMillis: with
        // 500, a value of 300 blocks it and 600 passes; Checkable views pass regardless.
        if (ClickTimeTracker.lastClickAt(clickView, t) > throttleMillis || clickView is Checkable) {
            recordClick(clickView, t)
            if (trackOnThrottle) {
                // When trackEnabled and trackOnThrottle are both true, one passing click calls
                // trackClick twice.
                trackClick()
            }
            (clickView as TextView).run {
                fragment.hideKeyboard3()
                fragment.navigateUp()
            }
        }
    }
}
