/*
 * Closes the played media list dialog when its target view is tapped, after logging the tap and
 * checking a per-view debounce.
 */
package com.maverick.profile.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logDebugClick
import com.maverick.base.kotlin_ext.recordClickTime

class PlayedMediaClickListener(
    val trackClicks: Boolean,
    val targetView: View,
    val debounceMillis: Long,
    val trackDebounced: Boolean,
    val fragment: PlayedMediaListFragment,
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackClicks) logDebugClick()
        val currentMillis = SystemClock.uptimeMillis()
        // Checkable views skip the debounce. Other views need more than debounceMillis since the
        // last recorded click, so 600 ms passes a 500 ms window.
        if (ClickTimeTracker.getClickInterval(targetView, currentMillis) > debounceMillis || targetView is Checkable) {
            targetView.recordClickTime(currentMillis)
            if (trackDebounced) logDebugClick()
            // Allowing state loss lets the dismiss go through even after the fragment's state has
            // been saved.
            fragment.dismissAllowingStateLoss()
        }
    }
}
