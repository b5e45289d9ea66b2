/*
 * Resets the member selection on the promote screen when its view is tapped. It unchecks every
 * member, pushes the list back into the adapter, empties the view model's userWrappers, refreshes
 * the button state and hides the keyboard. Taps are throttled per view unless the view is
 * Checkable.
 */
package com.maverick.group.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logDebugClick
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.util.KeyboardUtils

class GroupMemberPromoteClearClickListener(
    val logClick: Boolean,
    val view: View,
    val intervalMillis: Long,
    val logThrottled: Boolean,
    val fragment: GroupMemberPromoteFragment
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick2(it, "it.toString()", "APP_CLICK_TAG")
        if (logClick) {
            logDebugClick()
        }
        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.getTimeSinceLastClick(view, now) > intervalMillis
            || view is Checkable
        ) {
            view.setLastClickTime(now)
            if (logThrottled) {
                logDebugClick()
            }
            with(fragment) {
                // Flags are cleared on the shared member objects first, so the adapter gets the
                // list with every row unchecked.
                members.forEach { it.checked = false }
                groupMemberEditAdapter.setUsers(members)
                // userWrappers is emptied before updateButtonState, so the button is computed from
                // an empty selection.
                groupSettingViewModel.userWrappers.clear()
                updateButtonState()
                KeyboardUtils.hideKeyboard(requireActivity())
            }
        }
    }
}
