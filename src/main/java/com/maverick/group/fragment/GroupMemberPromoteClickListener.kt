/*
 * Handles a click on the promote button. After the click is logged and passes the debounce check,
 * a confirmation dialog opens, but only when the view model's userWrappers list has entries. An
 * empty list makes the click do nothing further. The dialog's positive button is given
 * GroupMemberPromoteFragmentSetListenerClosure2x1x1 built with the fragment, so any promotion
 * follow-up starts from that object.
 */
package com.maverick.group.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.debugTrack
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.widget.ShapeView
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R

class GroupMemberPromoteClickListener(val debugEnabled: Boolean, val v: View, val debounceInterval: Long, val trackEnabled: Boolean, val fragment: GroupMemberPromoteFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (debugEnabled) {
            debugTrack()
        }
        val curTime = SystemClock.uptimeMillis()
        val lastClickTime = ClickTimeTracker.getLastClickTime(v, curTime)
        // The action runs only when the tracker's value for v exceeds debounceInterval; Checkable
        // views skip this check.
        if (lastClickTime > debounceInterval || v is Checkable) {
            v.setLastClickTime(curTime)
            if (trackEnabled) {
                debugTrack()
            }
            val shapeView:ShapeView = v as ShapeView
            if(fragment.groupSettingViewModel.userWrappers.isNotEmpty()) {
                val promoteDialog = CommonHintDialog(fragment.requireContext())
                // The title and both button labels come from string resources through
                // requireContext, which throws if the fragment is detached.
                val titleStr = fragment.requireContext().getString(R.string.groups_promote_popup_title)
                val btnCancelStr = fragment.requireContext().getString(R.string.common_cancel)
                val btnPromoteStr = fragment.requireContext().getString(R.string.groups_promote)
                // The cancel label goes in the negative slot and the promote label in the positive
                // slot, each with its own color resource. setOnPositiveClick is chained on the
                // value that showDialog returns.
                promoteDialog.showDialog(titleStr, btnCancelStr, btnPromoteStr, negativeTextColor = fragment.requireContext().getColorCompat(R.color.dialog_color_white), positiveTextColor = fragment.requireContext().getColorCompat(R.color.dialog_color_62FD75))
                    .setOnPositiveClick(GroupMemberPromoteFragmentSetListenerClosure2x1x1(fragment))
            }
        }
    }
}
