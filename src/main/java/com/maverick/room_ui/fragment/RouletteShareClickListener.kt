/*
 * Click handler for RoomRouletteCallEmptyFragment that logs the click and can track it. It then
 * shares the fragment's shareInfo through HomeShareManager.shareToSnapchat, tagged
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

class RouletteShareClickListener(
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

        if (trackEnabled) {
            trackClick()
        }

        // Clicks within intervalMillis of the view's last stamped click are skipped, and a
        // Checkable view bypasses this check.
        val current = SystemClock.uptimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (ClickTimeTracker.elapsedSinceLastClick(view, current) > intervalMillis
            || view is Checkable
        ) {
            // Stamping before sharing means a second tap while the share launches falls inside the
            // interval and is filtered out.
            view.markClicked(current)

            if (trackAfterClick) {
                trackClick()
            }

            view as FrameLayout
            fragment.activity?.run {
                // shareInfo is read at click time, so it reflects whatever the fragment holds now.
                HomeShareManager.shareToSnapchat(this, fragment.shareInfo, "roomend_friendroulette")
            }
        }
    }
}
