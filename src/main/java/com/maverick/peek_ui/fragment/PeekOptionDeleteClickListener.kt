/*
 * Click listener that throttles taps on a view and, for an accepted tap, shows a confirmation
 * dialog for deleting the item of the option fragment. Every click is logged first, and
 * trackDebounced runs at once when trackClick is set. A tap is accepted when more than
 * throttleMillis has passed since the view's last recorded click, or always when the view is
 * Checkable. The dialog's positive button is wired to a closure built from the option fragment.
 */
package com.maverick.peek_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.agora.StringResolver
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.colorOf
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.trackDebounced
import com.maverick.base.util.AppContext
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R

class PeekOptionDeleteClickListener(
    private val trackClick: Boolean,
    private val view: View,
    private val throttleMillis: Long,
    private val trackThrottled: Boolean,
    private val optionFragment: PeekOptionDialogFragment
) : View.OnClickListener {

    override fun onClick(it: View?) {

        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")

        if (trackClick) {
            trackDebounced()
        }

        val now: Long = SystemClock.uptimeMillis()

        val elapsedTime: Long = ClickTimeTracker.elapsedSinceLastClick(view, now)

        // Example: with throttleMillis 500 and the last accepted click at 1000 ms, a tap at 1400
        // (elapsed 400) is dropped and a tap at 1600 (elapsed 600) goes through; Checkable views
        // bypass the time check.
        if (elapsedTime > throttleMillis || view is Checkable) {

            // The time is stored only for accepted taps, so dropped taps do not extend the
            // throttle window.
            view.markClicked(now)

            if (trackThrottled) {
                trackDebounced()
            }

            // activity is null when the fragment is not attached, and then no dialog is shown.
            val context = optionFragment.activity

            context?.let { CommonHintDialog(it)
                .showDialog(
                    StringResolver.resolveString(
                        R.string.daily_roll_call_delete_text,
                        "context.getString(R.stri\u2026ly_roll_call_delete_text)"
                    ),
                    StringResolver.resolveString(R.string.common_cancel, "context.getString(R.string.common_cancel)"),
                    StringResolver.resolveString(R.string.common_Delete, "context.getString(R.string.common_Delete)"),
                    colorText = colorOf(AppContext.context, R.color.colorWhite),
                    colorPositiveText = colorOf(
                        AppContext.context,
                        R.color.dialog_color_ff2e00
                    )
                )
                .setOnPositiveClick(PeekOptionDialogFragmentBindsClosure1x1x1x1(optionFragment))
            }

        }
    }
}
