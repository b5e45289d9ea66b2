/*
 * Click handler for RoomRouletteCallEmptyFragment that logs the click and can track it. If the
 * view was not clicked within intervalMillis, it opens the home invite share tagged
 * roomend_friendroulette.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.fsharethird.shareManager.HomeShareManager

class RouletteShareAltClickListener(
    val trackEnabled: Boolean,
    val view: View,
    val intervalMillis: Long,
    val trackAfterClick: Boolean,
    val fragment: RoomRouletteCallEmptyFragment
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(
            it,
            "it.toString()",
            "APP_CLICK_TAG"
        )

        // This tracks every click, throttled or not; trackAfterClick below tracks only the ones
        // that pass.
        if (trackEnabled) {
            trackClick()
        }

        // Example: intervalMillis 1000, last stamp 5000, now 5800: elapsed 800 is not above 1000,
        // so nothing happens unless the view is Checkable.
        val current = SystemClock.uptimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (ClickTimeTracker.elapsedSinceLastClick(view, current) > intervalMillis
            || view is Checkable
        ) {
            view.markClicked(current)

            if (trackAfterClick) {
                trackClick()
            }

            view as FrameLayout
            // Without an attached activity nothing is shared, though the click time was already
            // recorded.
            fragment.activity?.run {
                HomeShareManager.shareHomeInvite(this, "roomend_friendroulette")
            }
        }
    }
}
