package com.maverick.common.room.suggest

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.kotlin_ext.recordClick

/**
 * Plays the suggested track now, with its playlist as the queue, and closes the sheet. Taps within minIntervalMs of the last accepted one on target are dropped, unless
 * target is Checkable.
 */
class PlayTrackClickListener(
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
        if (delta > minIntervalMs || target is Checkable) {
            recordClick(target, nowMs)
            if (logAfterClick) {
                performHaptic()
            }
            // With no track nothing is played; the sheet closes either way.
            fragment.trackEntity?.let { track ->
                fragment.playTrack(fragment.activity, track, fragment.playlistEntity)
            }
            fragment.dialog?.dismiss()
        }
    }
}
