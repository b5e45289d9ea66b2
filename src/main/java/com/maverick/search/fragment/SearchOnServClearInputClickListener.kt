/*
 * Clears the SearchOnServFragment search field when its CardView is clicked, behind the same click
 * log, tracking and time gate as the other throttle listeners.
 */
package com.maverick.search.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import androidx.cardview.widget.CardView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.lobby.R

class SearchOnServClearInputClickListener(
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
        if (ClickTimeTracker.lastClickAt(clickView, t) > throttleMillis || clickView is Checkable) {
            // The uptime t that was checked by the gate is the one recorded.
            recordClick(clickView, t)
            if (trackOnThrottle) {
                trackClick()
            }
            (clickView as CardView).run {
                // The fragment's view must exist and contain etInput, or !! throws; setText fires
                // any TextWatcher on that field, so clearing it can itself start a change event.
                fragment.view?.findViewById<EditText>(R.id.etInput)!!.setText("")
            }
        }
    }
}
