/*
 * Logs every click, then accepts it only if more than intervalMillis has passed since the last
 * accepted click on view, or if view is Checkable. An accepted click stores its time and makes the
 * fragment navigate up. The interval is measured on the view given to the constructor, not on the
 * clicked view passed in.
 */
package com.maverick.home.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

class DebouncedAddFriendsClickListener(
    val trackEnabled: Boolean,
    val view: View,
    val intervalMillis: Long,
    val logClick: Boolean,
    val fragment: AddFriendsFragment
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackEnabled) {
            clickFeedback()
        }
        val currentClickTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.elapsedSince(view, currentClickTime)
        // A Checkable view skips the interval check, so every toggle goes through.
        if (elapsedTime > intervalMillis || view is Checkable) {
            view.setLastClickTime(currentClickTime)
            if (logClick) {
                clickFeedback()
            }
            fragment.navigateUp()
        }
    }
}
