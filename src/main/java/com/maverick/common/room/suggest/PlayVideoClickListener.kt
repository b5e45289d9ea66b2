/*
 * Starts playback of the sheet's video through the fragment's search delegate when the play row is
 * tapped, after the shared throttle check. Unlike the cancel listener, it never dismisses directly
 * and leaves closing to the callbacks it passes.
 */
package com.maverick.common.room.suggest

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.kotlin_ext.recordClick

class PlayVideoClickListener(
    val logBeforeClick: Boolean,
    val target: View,
    val minIntervalMs: Long,
    val logAfterClick: Boolean,
    val fragment: SuggestVideoDialogFragment,
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logBeforeClick) {
            performHaptic()
        }
        val nowMs = SystemClock.uptimeMillis()
        val delta = ClickTimeTracker.getClickInterval(target, nowMs)
        if (delta > minIntervalMs || target is Checkable) {
            recordClick(target, nowMs)
            if (logAfterClick) {
                performHaptic()
            }
            // With no video nothing happens and the dialog stays open; otherwise dismissal is
            // passed as both the start and the cancel callback, so the sheet closes on either
            // outcome.
            fragment.video?.let {
                fragment.delegate.playYouTubeVideoAction(
                    fragment.activity,
                    it,
                    { fragment.dialog?.dismiss() },
                    { fragment.dialog?.dismiss() }
                )
            }
        }
    }


}
