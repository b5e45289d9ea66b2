/*
 * Handles a throttled click that starts a SoundCloud search from the media control panel. Once the
 * throttle check passes, it sends a new SoundCloudSearchClickEvent to the room session, if one
 * exists, and then dismisses the panel. Rejected clicks only log and optionally trace.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.event.mediasearch.SoundCloudSearchClickEvent
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.traceClick

internal class MediaSearchClickListener(
    private val traceClicks: Boolean,
    private val view: View,
    private val throttleMillis: Long,
    private val traceAfterThrottle: Boolean,
    private val fragment: MediaCtrlPanelDialogFragment,
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (traceClicks) {
            traceClick()
        }
        val now = SystemClock.uptimeMillis()
        // Checkable views are never throttled, and only accepted clicks update the click time.
        if (ClickTimeTracker.lastClickTime(view, now) > throttleMillis || view is Checkable) {
            view.setClickTime(now)
            if (traceAfterThrottle) {
                traceClick()
            }
            fragment.getRoomSession()?.onSoundCloudSearchClick(SoundCloudSearchClickEvent())
            // The dismiss runs even when getRoomSession returns null, so the panel closes without
            // starting a search.
            fragment.dismissAllowingStateLoss()
        }
    }
}
