/*
 * Click listener for a TextView. It logs each tap and can give haptic feedback before and after
 * the throttle check. It accepts a tap when the ClickTimeTracker value is above throttleMillis or
 * the view is Checkable. An accepted tap records its time and triggers no further action.
 */
package com.maverick.sendto.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHapticFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

/**
 * 点击事件类
 */
class FragmentTextClickListener(
    private val trackBeforeClick: Boolean,
    private val view: View,
    private val throttleMillis: Long,
    private val trackAfterClick: Boolean,
) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (trackBeforeClick) {
            performHapticFeedback()
        }
        val currentTimeMillis = SystemClock.uptimeMillis()
        val lastClickTime = ClickTimeTracker.lastClickTime(view, currentTimeMillis)
        // Checkable views bypass the throttle, so every toggle tap is accepted.
        if (lastClickTime > throttleMillis || view is Checkable) {
            view.setLastClickTime(currentTimeMillis)
            if (trackAfterClick) {
                performHapticFeedback()
            }
            val textView = view as TextView

        }
    }
}
