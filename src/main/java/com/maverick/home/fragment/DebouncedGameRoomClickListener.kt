/*
 * Logs each click and accepts it if more than intervalMillis has passed since the last accepted
 * click on view, or if view is Checkable. An accepted click stores its uptime and makes the game
 * room creator fragment navigate up. Times come from SystemClock.uptimeMillis, which does not
 * advance during deep sleep.
 */
package com.maverick.home.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

class DebouncedGameRoomClickListener(
    val trackEnabled: Boolean,
    val view: View,
    val intervalMillis: Long,
    val logClick: Boolean,
    val fragment: GameRoomCreatorFragment
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackEnabled) {
            clickFeedback()
        }
        val currentClickTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.elapsedSince(view, currentClickTime)
        // The test is strictly greater, so an elapsed time exactly equal to intervalMillis is
        // rejected.
        if (elapsedTime > intervalMillis || view is Checkable) {
            view.setLastClickTime(currentClickTime)
            if (logClick) {
                clickFeedback()
            }
            fragment.navigateUp()
        }
    }
}
