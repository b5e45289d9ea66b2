package com.maverick.invite.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.recordClick

class RelativeLayoutClickListener(
    val logClicks: Boolean,
    val target: View,
    val intervalMillis: Long,
    val logAfterClick: Boolean
) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")

        if (logClicks) hapticFeedback()

        val currentClickTime = SystemClock.uptimeMillis()
        // With an interval of 1000, an elapsed value of 999 drops the click and 1001 accepts it.
        // SystemClock.uptimeMillis is unaffected by wall-clock changes.
        val elapsedTime = ClickTimeTracker.elapsedSince(target, currentClickTime)

        // Ignore repeated clicks within the interval, except on checkable views
        if (elapsedTime > intervalMillis || target is Checkable) {
            // Only accepted clicks record a time, so repeated taps inside the window do not extend
            // it.
            target.recordClick(currentClickTime)

            if (logAfterClick) hapticFeedback()

            // The cast requires target to be a RelativeLayout.
            val relativeLayout = target as RelativeLayout
        }
    }

}
