/*
 * Click listener that drops clicks on target that come within minIntervalMillis of its last
 * accepted one, except for Checkable views, which pass every time. An accepted click records the
 * time and posts a SpeakApplyNotificationClickEvent carrying the notification's user, mapped by
 * ProtoMapper.
 */
package com.maverick.base.component

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.NotificationInAppMsg
import com.maverick.base.event.SpeakApplyNotificationClickEvent
import com.maverick.base.kotlin_ext.logDelay
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.thirdparty.RxBus
import app.mapper.ProtoMapper

class DebounceClickListener(
    private val debug: Boolean,
    private val target: View,
    private val minIntervalMillis: Long,
    private val trackClick: Boolean,
    private val notification: NotificationInAppMsg
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.log(it, "it.toString()", "APP_CLICK_TAG")
        if (debug) logDelay()
        // uptimeMillis is monotonic, so wall-clock changes can't skew the interval.
        val now = SystemClock.uptimeMillis()
        when {
            // With a 500 ms minimum and the last click at 1000, a click at 1400 (400 elapsed) is
            // ignored and one at 1600 (600) is accepted. An exact 500 is also ignored, since the
            // test is strictly greater.
            ClickTimeTracker.elapsedSince(target, now) > minIntervalMillis ||
                    target is Checkable -> {
                target.setLastClickTime(now)
                if (trackClick) {
                    logDelay()
                }
                RxBus.getInstance().post(
                    SpeakApplyNotificationClickEvent(
                        ProtoMapper.toUserWithFlag(notification.user)
                    )
                )
            }
        }
    }
}
