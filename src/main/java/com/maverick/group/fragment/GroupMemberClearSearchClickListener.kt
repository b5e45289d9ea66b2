/*
 * Clears the group member search when its view is tapped. It empties the search field, hides the
 * keyboard and hides the no-result view. Taps are throttled per view unless the view is Checkable.
 */
package com.maverick.group.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logDebugClick
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.KeyboardUtils
import com.maverick.lobby.R

class GroupMemberClearSearchClickListener(
    val logClick: Boolean,
    val view: View,
    val intervalMillis: Long,
    val logThrottled: Boolean,
    val fragment: GroupMemberEditFragment
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick2(it, "it.toString()", "APP_CLICK_TAG")
        if (logClick) {
            logDebugClick()
        }
        val now = SystemClock.uptimeMillis()
        // Fast repeat taps inside intervalMillis are dropped; Checkable views are always let
        // through.
        if (ClickTimeTracker.getTimeSinceLastClick(view, now) > intervalMillis
            || view is Checkable
        ) {
            view.setLastClickTime(now)
            if (logThrottled) {
                logDebugClick()
            }
            with(fragment) {
                // Setting empty text also fires any text watcher on this field, such as
                // GroupMemberSearchTextWatcher, which turns load-more back on.
                requireView().findViewById<EditText>(R.id.groupMemberEdit).setText("")
                KeyboardUtils.hideKeyboard(requireActivity())
                // Hidden here as well, since an empty search has no result to report.
                requireView().findViewById<View>(R.id.searchNoResultView).setVisible(false)
            }
        }
    }
}
