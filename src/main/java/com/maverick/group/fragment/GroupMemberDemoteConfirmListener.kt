/*
 * Handles the demote confirm button: after logging and the shared throttle, it opens a
 * confirmation dialog only when the view model's userWrappers holds at least one entry. The
 * dialog's positive button is handed to GroupMemberDemoteFragmentSetListenerClosure3x1x1 built
 * with the fragment; this listener takes no other action on it.
 */
package com.maverick.group.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.sendClickEvent
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R

class GroupMemberDemoteConfirmListener(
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
        target.let {
            // With an empty selection nothing is shown, yet recordClickTime has already run for
            // this click, so a second tap inside the window is still dropped.
            if (fragment.groupSettingViewModel.userWrappers.isNotEmpty()) {
                // Each context!! throws if the fragment has no context; the title, cancel and
                // demote labels and both text colours are read from that context.
                CommonHintDialog(fragment.context)
                    .showDialog(
                        fragment.context!!.getString(R.string.groups_demote_popup_title),
                        fragment.context!!.getString(R.string.common_cancel),
                        fragment.context!!.getString(R.string.groups_demote),
                        cancelTxtColor = fragment.context.getColorCompat(R.color.dialog_color_white),
                        okTxtColor = fragment.context.getColorCompat(R.color.dialog_color_62FD75)
                    )
                    .setOnPositiveClick(GroupMemberDemoteFragmentSetListenerClosure3x1x1(fragment))
            }
        }
    }
}
