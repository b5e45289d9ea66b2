/*
 * Submits the invite selection. It logs the click and throttles repeat taps by elapsed uptime. It
 * then collects every user whose adapter invite state is SelectedState and, if any exist, shows a
 * progress dialog and observes the view model's addGroupMembers result with two fragment closures.
 * Nothing is sent when no user is selected or the tap comes too soon.
 */
package com.maverick.common.share.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.common.share.adapter.InviteState
import com.maverick.common.share.adapter.SelectedState

class InviteSubmitClickListener(
    val debug: Boolean,
    val view: View,
    val throttleInterval: Long,
    val trackClicks: Boolean,
    val fragment: GroupMemberInviteFragment
) : View.OnClickListener {


    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        // clickFeedback runs here when debug is set, and again after the throttle check when
        // trackClicks is set.
        if (debug) {
            clickFeedback()
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        // Checkable views bypass the throttle; with an interval of 500, a tap 300 ms after the
        // last is ignored unless the view is Checkable.
        if (ClickTimeTracker.elapsedSinceLastClick(view, uptimeMillis) > throttleInterval || view is Checkable) {
            setLastClickTime(view, uptimeMillis)
            if (trackClicks) {
                clickFeedback()
            }
            // Throws ClassCastException if the view is not a TextView.
            view as TextView
            val inviteStates: MutableMap<String, InviteState> =
                fragment.groupMemberInviteAdapter.inviteStates
            // A LinkedHashMap keeps the adapter map's iteration order, so users are sent in that
            // order.
            val selectedInviteStates = linkedMapOf<String, SelectedState>()
            for (entry in inviteStates) {
                val value = entry.value
                if (value is SelectedState) {
                    selectedInviteStates[entry.key] = value
                }
            }
            val selectedUsers: List<User> =
                selectedInviteStates.map { (it.value as SelectedState).user }
            if (selectedUsers.isNotEmpty()) {
                fragment.lobbyProgressDialog.show()
                fragment.observe(
                    fragment.groupInviteViewModel.addGroupMembers(
                        fragment.getGroupId(),
                        selectedUsers,
                        GroupMemberInviteFragmentSetListenerClosure4x1(fragment),
                        fragment.getVenue()
                    ), GroupMemberInviteFragmentSetListenerClosure4x2(fragment, selectedUsers)
                )
            }
        }
    }
}
