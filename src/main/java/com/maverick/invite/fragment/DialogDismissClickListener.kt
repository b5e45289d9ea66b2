/*
 * Debounces clicks on a CardView that closes the invite prompt. A click that passes the interval
 * check records its time and dismisses the fragment's dialog, if one exists.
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

class DialogDismissClickListener(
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
        // For example, with an interval of 500, an elapsed value of 500 is dropped because the
        // test is strictly greater, while 501 passes.
        val elapsedTime = ClickTimeTracker.elapsedSince(target, currentClickTime)

        // Ignore repeated clicks within the interval, except on checkable views
        if (elapsedTime > intervalMillis || target is Checkable) {
            // Only accepted clicks update the stored time, so dropped clicks never push the window
            // forward.
            target.recordClick(currentClickTime)

            if (logAfterClick) hapticFeedback()

            // The cast requires target to be a CardView.
            val cardView = target as CardView
            dialogFragment.dialog?.dismiss()
        }
    }

}
