/*
 * Throttled click listener that publishes a CardClickedEvent on the RxBus subject, so every
 * current subscriber to that bus receives it. Clicks are logged first, then let through only when
 * ClickTimeTracker's value for the bound view exceeds throttleMillis or the view is Checkable.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logDebugClick
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.thirdparty.RxBus
import uievent.CardClickedEvent

class EventPublishClickListener(private val debugLog: Boolean,
                                private val view: View,
                                private val throttleMillis: Long,
                                private val logAfterClick: Boolean
) : View.OnClickListener {

    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (debugLog) {
            logDebugClick()
        }
        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.getLastClickTime(view, currentTime)
        if (elapsedTime > throttleMillis || view is Checkable) {
            view.setLastClickTime(currentTime)
            if (logAfterClick) {
                logDebugClick()
            }
            // A new event, built with no arguments, is emitted for each accepted click.
            RxBus.getInstance().subject.onNext(CardClickedEvent())
        }
    }
}
