/*
 * Click handler for MediaCtrlPanelDialogFragment that logs the click and can track it. It then
 * stops YouTube playback on the room session and closes the panel, unless the view was clicked
 * within intervalMillis.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.trackClick

class MediaCtrlPanelClickListener(
    val trackEnabled: Boolean,
    val view: View,
    val intervalMillis: Long,
    val trackAfterClick: Boolean,
    val panelFragment: MediaCtrlPanelDialogFragment
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(
            it,
            "it.toString()",
            "APP_CLICK_TAG"
        )

        if (trackEnabled) {
            trackClick()
        }

        // Example: intervalMillis 600, previous stamp 10000, now 10700: 700 is above 600, so the
        // stop runs.
        val current = SystemClock.uptimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (ClickTimeTracker.elapsedSinceLastClick(view, current) > intervalMillis
            || view is Checkable
        ) {
            view.markClicked(current)

            if (trackAfterClick) {
                trackClick()
            }

            view as LinearLayout
            // Playback is stopped before dismissing. A null roomSession skips the stop, but the
            // panel still closes.
            panelFragment.roomSession?.onYouTubeStop()
            panelFragment.dismissAllowingStateLoss()
        }
    }
}
