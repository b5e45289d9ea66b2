/*
 * A throttled click listener that asks the user to confirm a handle change before applying it. An
 * accepted click builds a CommonHintDialog from the fragment's context, with resource strings for
 * the prompt, cancel and change labels. The change itself happens only through
 * SetHandleFragment.modifyHandle, on the dialog's positive click, so the actual change follows
 * user confirmation rather than the tap on the view.
 */
package com.maverick.setting.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.colorOf
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.traceClick
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R

class HandleChangeDialogClickListener(
    val enableLog: Boolean,
    val view: View,
    val minIntervalMillis: Long,
    val logThrottled: Boolean,
    val fragment: SetHandleFragment
) : View.OnClickListener {

    override fun onClick(it: View?) {
        ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
        if (enableLog) {
            traceClick()
        }
        // Uptime ignores wall-clock changes, so the repeat-click interval stays consistent.
        val uptimeMillis = SystemClock.uptimeMillis()
        // Ignore repeated clicks inside the interval; checkable views always pass
        if (ClickTimeTracker.elapsedSinceLastClick(view, uptimeMillis) > minIntervalMillis || view is Checkable) {
            view.recordClickTime(uptimeMillis)
            if (logThrottled) {
                traceClick()
            }
            val frameLayout = view as FrameLayout
            // If the fragment has no context, for example when detached, no dialog is built. The
            // click time has already been recorded by this point, so a quick retry is still
            // throttled.
            val context = fragment.context ?: return
            val dialog = CommonHintDialog(context)
            with(fragment) {
                // The confirm button is styled with a white background and primary-colour text.
                // Only the positive click calls modifyHandle; the handler is attached to the value
                // that showDialog returns.
                dialog.showDialog(
                    context.getString(R.string.setting_change_handle_prompt),
                    context.getString(R.string.common_cancel),
                    context.getString(R.string.common_change),
                    confirmBackground = context.colorOf(android.R.color.white),
                    confirmTextColor = context.colorOf(R.color.colorPrimary),
                ).setOnPositiveClick { SetHandleFragment.modifyHandle(fragment) }
            }
        }
    }
}
