/*
 * Debounced tap handler for FeedVoteResultShareActivity. Each tap is logged. Taps within
 * debounceIntervalMs are dropped unless clickedView is Checkable. A passing tap records its
 * uptime, may vibrate, then launches FeedVoteResultShareActivityInstagramVoteResultShareClosure1x1
 * in the activity's lifecycleScope.
 */
package com.maverick.fsharethird.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.lifecycle.lifecycleScope
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.vibrate
import kotlinx.coroutines.launch

class FeedVoteResultInstagramShareClickListener(
    val logBefore: Boolean,
    val clickedView: View,
    val debounceIntervalMs: Long,
    val logAfter: Boolean,
    val activity: FeedVoteResultShareActivity
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logBefore) {
            vibrate()
        }
        val now = SystemClock.uptimeMillis()
        val interval = ClickTimeTracker.getIntervalSinceLastClick(clickedView, now)
        if (interval > debounceIntervalMs || clickedView is Checkable) {
            clickedView.recordClickTime(now)
            if (logAfter) {
                vibrate()
            }
            // Without shareData the tap still counts toward the debounce but starts nothing.
            // lifecycleScope cancels the launched coroutine when the activity is destroyed.
            if (activity.shareData != null) {
                activity.lifecycleScope.launch(
                    block = FeedVoteResultShareActivityInstagramVoteResultShareClosure1x1(activity)
                )
            }
        }
    }
}
