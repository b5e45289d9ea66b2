/*
 * Handles a tap on the delete row of the chat popup. It uses the same logging, haptic and throttle
 * gate as the other row listeners. Instead of deleting right away, it builds a bottom sheet from
 * the anchor's context. The confirm area gets a callback wrapping onDelete and the popup, and the
 * cancel text only closes the sheet. The sheet is shown and the chat popup is dismissed.
 */
package com.maverick.common.widget

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.common.profile.DebouncedCallbackDismissTap
import com.maverick.common.profile.DebouncedDismissTap
import com.maverick.lobby.R

class DeleteClickListener(
    val hapticBefore: Boolean,
    val view: View,
    val throttleMillis: Long,
    val hapticAfter: Boolean,
    val anchorView: View,
    val menu: ChatMenuPopup,
    val onDelete: ((Chat) -> Unit)?
) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")

        if (hapticBefore) hapticFeedback()
        val now = SystemClock.uptimeMillis()
        val isThrottled = ClickTimeTracker.lastClickTime(view, now) > throttleMillis

        // A tap passes when the tracker's value is over throttleMillis, or whenever the view is
        // Checkable.
        if (isThrottled || view is Checkable) {
            view.markClicked(now)
            if (hapticAfter) hapticFeedback()
            val context = anchorView.context
            // ChatPopViewBindsClosure1x4x1 wraps onDelete and the popup. It is handed only to the
            // confirm area below, so onDelete is not invoked in this method.
            val onConfirm = ChatPopViewBindsClosure1x4x1(onDelete, menu)
            // Bottom sheet asking the user to confirm deleting the message
            val dialog = BottomSheetDialog(context)
            dialog.setContentView(R.layout.dialog_delete_msg_confirm)
            val bottomSheet = dialog.findViewById<ViewGroup>(R.id.design_bottom_sheet)
            // Clears the background of the sheet's container view so that only the dialog layout's
            // own background shows.
            bottomSheet?.setBackgroundResource(android.R.color.transparent)
            val deleteRoot = dialog.findViewById<View>(R.id.viewDeleteMsgRoot)
            val cancelText = dialog.findViewById<View>(R.id.textCancel)
            // The dialog's findViewById gives null when the layout lacks the view, so each row
            // gets a listener only if it is present.
            if (deleteRoot != null) {
                deleteRoot.setOnClickListener(
                    DebouncedCallbackDismissTap(false, deleteRoot, 500L, false, onConfirm, dialog)
                )
            }
            if (cancelText != null) {
                cancelText.setOnClickListener(
                    DebouncedDismissTap(false, cancelText, 500L, false, dialog)
                )
            }
            dialog.show()
            // The popup is dismissed after the sheet is shown. The sheet does not depend on the
            // popup's window, because its context came from anchorView.
            menu.dismiss()
        }
    }
}
