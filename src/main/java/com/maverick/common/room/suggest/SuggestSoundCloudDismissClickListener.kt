/*
 * Dismisses a SuggestSoundCloudDialogFragment on tap, following the same throttle and
 * performHaptic sequence as the video sheet's cancel listener.
 */
package com.maverick.common.room.suggest

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.kotlin_ext.recordClick

class SuggestSoundCloudDismissClickListener(
    val logBeforeClick: Boolean,
    val target: View,
    val minIntervalMs: Long,
    val logAfterClick: Boolean,
    val fragment: SuggestSoundCloudDialogFragment,
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logBeforeClick) {
            performHaptic()
        }
        val nowMs = SystemClock.uptimeMillis()
        val delta = ClickTimeTracker.getClickInterval(target, nowMs)
        // The interval from getClickInterval must exceed minIntervalMs unless target is Checkable,
        // and recordClick then receives the same nowMs that was checked. A tap that fails leaves
        // the dialog open and skips the after-click performHaptic.
        if (delta > minIntervalMs || target is Checkable) {
            recordClick(target, nowMs)
            if (logAfterClick) {
                performHaptic()
            }
            fragment.dialog?.dismiss()
        }
    }


}
