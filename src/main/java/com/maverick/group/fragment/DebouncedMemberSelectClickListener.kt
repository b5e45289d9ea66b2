/*
 * Clears the member selection on a debounced click. It unchecks every member, resets the adapter,
 * empties the view model's userWrappers, hides the keyboard and refreshes the kick button.
 */
package com.maverick.group.fragment

import android.os.SystemClock
import android.view.View
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.defaultAction
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.util.KeyboardUtils

/**
 * Debounced click listener that clears the current member selection.
 */
class DebouncedMemberSelectClickListener(
    private val enableLog: Boolean,
    private val targetView: View,
    private val intervalMillis: Long,
    private val enableToast: Boolean,
    private val fragment: GroupMemberEditFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (enableLog) {
            defaultAction()
        }
        val currentTime = SystemClock.uptimeMillis()
        val lastClickTime = ClickTimeTracker.getLastClickTime(targetView, currentTime)
        // True when the tracker's value for targetView at this uptime exceeds intervalMillis.
        val bool = lastClickTime > intervalMillis
        fun doClick() {
            // Recording the time before the work makes the next click measure from this one.
            setLastClickTime(targetView, currentTime)
            if (enableToast) {
                defaultAction()
            }
            // The shared member objects are unchecked before setUsers so every row redraws
            // unchecked, and userWrappers is then cleared to match.
            fragment.allMembers.forEach {
                it.checked = false
            }
            fragment.groupMemberEditAdapter.setUsers(fragment.allMembers)
            fragment.groupSettingViewModel.userWrappers.clear()
            KeyboardUtils.hideKeyboard(fragment.requireActivity())
            fragment.updateKickButton()
        }
        if (bool) {
            doClick()
            return
        }
        // If the interval has not passed, only a Checkable targetView still gets the click; taps
        // on any other view are dropped.
        if (targetView is android.widget.Checkable) {
            doClick()
        }
    }
}
