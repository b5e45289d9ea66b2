/*
 * Resets the member selection on the demote screen: every member is unchecked, the adapter is
 * rebound with the list, the view model's userWrappers is emptied, the kick button is refreshed
 * and the keyboard is hidden.
 */
package com.maverick.group.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.sendClickEvent
import com.maverick.base.util.KeyboardUtils

class GroupMemberDemoteClickListener(
    val trackClicks: Boolean,
    val target: View,
    val throttleMillis: Long,
    val trackThrottled: Boolean,
    val fragment: GroupMemberDemoteFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (trackClicks) {
            sendClickEvent()
        }
        val currentUptimeMillis = SystemClock.uptimeMillis()
        // ignore repeated clicks inside the throttle window, except on checkable views
        if (ClickTimeTracker.elapsedSinceLastClick(target, currentUptimeMillis) <= throttleMillis && target !is Checkable) {
            return
        }
        target.recordClickTime(currentUptimeMillis)
        if (trackThrottled) {
            sendClickEvent()
        }
        // map is used only for its side effect: each element's checked flag is set to false in
        // place, and the list it builds is discarded.
        fragment.groupMembers.map { it.checked = false }
        fragment.groupMemberEditAdapter.setUsers(fragment.groupMembers)
        fragment.groupSettingViewModel.userWrappers.clear()
        // Called after the list is rebound and the selection cleared, so the button is updated
        // against the reset state.
        fragment.updateKickButton()
        KeyboardUtils.hideKeyboard(fragment.requireActivity())
    }
}
