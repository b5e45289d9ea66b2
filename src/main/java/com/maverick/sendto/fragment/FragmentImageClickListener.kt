/*
 * Click listener for an ImageView that closes the send screen. It logs each tap, can give haptic
 * feedback before and after throttling, and accepts a tap when the ClickTimeTracker value is above
 * throttleMillis or the view is Checkable. An accepted tap stores its time and then calls
 * closeActivity on the fragment.
 */
package com.maverick.sendto.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHapticFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

/**
 * 点击事件类
 */
class FragmentImageClickListener(
    private val trackBeforeClick: Boolean,
    private val view: View,
    private val throttleMillis: Long,
    private val trackAfterClick: Boolean,
    private val fragment: SendToFragment,
) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (trackBeforeClick) {
            performHapticFeedback()
        }
        val currentTimeMillis = SystemClock.uptimeMillis()
        val lastClickTime = ClickTimeTracker.lastClickTime(view, currentTimeMillis)
        if (lastClickTime > throttleMillis || view is Checkable) {
            view.setLastClickTime(currentTimeMillis)
            if (trackAfterClick) {
                performHapticFeedback()
            }
            val imageView = view as ImageView

            // closeActivity runs only after the throttle check, so a quick double tap does not
            // close twice.
            fragment.closeActivity()

        }
    }
}
