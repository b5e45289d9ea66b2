/*
 * Debounces clicks on a CardView that sends an invite. An accepted click records its time on the
 * target, runs the dialog fragment's onInvite callback if it is set, and then dismisses the
 * fragment's dialog.
 */
package com.maverick.invite.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.cardview.widget.CardView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.recordClick

class DebounceClickListener(
    val logClicks: Boolean,
    val target: View,
    val intervalMillis: Long,
    val logAfterClick: Boolean,
    val dialogFragment: GroupInvitePromptDialogFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")

        if (logClicks) hapticFeedback()

        val currentClickTime = SystemClock.uptimeMillis()
        // With an interval of 500, an elapsed value of 300 drops the click and 600 lets it
        // through. A Checkable target passes either way.
        val elapsedTime = ClickTimeTracker.elapsedSince(target, currentClickTime)

        // Ignore repeated clicks within the interval, except on checkable views
        if (elapsedTime > intervalMillis || target is Checkable) {
            // Only accepted clicks store a new time, so dropped clicks do not extend the window.
            target.recordClick(currentClickTime)

            if (logAfterClick) hapticFeedback()

            val cardView = target as CardView
            // The callback runs before the dialog is dismissed.
            dialogFragment.onInvite?.invoke()
            dialogFragment.dialog?.dismiss()
        }
    }

}
