/*
 * Throttles taps on singleClickView and passes each accepted one to
 * ChatRollCallReplyMessageHolder.toPreview with the captured rollCallId. Vibration can come before
 * the check, after it, or both, depending on the two flags. The stored click time lives on the
 * view and is read through ClickTimeTracker.
 */
package com.maverick.chat.viewholder

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate

class ChatRollCallReplyMessageHolderInitRollCallDataInlinedSingleClickDefaultClosure(
    val withVibration: Boolean,
    val singleClickView: View,
    val time: Long,
    val withThrottledVibration: Boolean,
    final val holder: ChatRollCallReplyMessageHolder,
    val rollCallId: String,
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
        if (withVibration) vibrate(
            )
        val now = SystemClock.uptimeMillis()
        // The tap passes when the tracker's value for now exceeds time, or when the view is
        // Checkable.
        if (ClickTimeTracker.getLastClickTime(
                singleClickView,
                now
            ) > time || singleClickView is Checkable
        ) {
            // The time is recorded before the cast and the preview call.
            singleClickView.setLastClickTime(now)
            if (withThrottledVibration) vibrate()
            (singleClickView as ImageView)
            // singleClickView must be an ImageView. The cast just before this call throws
            // ClassCastException otherwise, and toPreview is then never reached.
            holder.toPreview(rollCallId)
        }
    }
}
