/*
 * Debounced handler for the remove-members button. When the view model's userWrappers holds any
 * selected members, it shows a confirmation dialog whose positive click goes to
 * GroupMemberEditFragmentSetListenerClosure2x1x1. With no selection, the click only records its
 * time. It uses the same gate as the member-select listener: it runs when the tracker's value
 * exceeds intervalMillis, or whenever targetView is Checkable.
 */
package com.maverick.group.fragment

import android.os.SystemClock
import android.view.View
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.defaultAction
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.widget.ShapeView
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R

/**
 * 移除成员按钮点击防抖监听器
 */
class RemoveMembersClickListener(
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
            // Stored before the dialog logic, so a click that shows no dialog still resets the
            // debounce window.
            setLastClickTime(targetView, currentTime)
            if (enableToast) {
                defaultAction()
            }
            targetView as ShapeView
            // The count of selected wrappers decides whether the dialog opens; for example, zero
            // selected shows nothing.
            val groupUserCount = fragment.groupSettingViewModel.userWrappers.size
            if (groupUserCount != 0) {
                // The left button reads cancel in dialog_color_white and the right reads remove in
                // dialog_color_ff2e00, under the remove popup title; setOnPositiveClick is chained
                // on the dialog that showDialog returns.
                CommonHintDialog(fragment.context)
                    .showDialog(
                        fragment.context.getString(R.string.groups_remove_popup_subtitle),
                        fragment.context.getString(R.string.common_cancel),
                        fragment.context.getString(R.string.groups_remove),
                        leftTextColor = getColorCompat(fragment.context, R.color.dialog_color_white),
                        rightTextColor = getColorCompat(fragment.context, R.color.dialog_color_ff2e00),
                        title = fragment.context.getString(R.string.groups_remove_popup_title)
                    )
                    .setOnPositiveClick(GroupMemberEditFragmentSetListenerClosure2x1x1(fragment))
            }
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
