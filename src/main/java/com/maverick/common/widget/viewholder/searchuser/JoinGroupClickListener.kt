/*
 * Turns an accepted tap on a group search result into a JoinGroupRoomEvent on the app's RxBus,
 * using a minimum-gap check against containerView's recorded clicks.
 */
package com.maverick.common.widget.viewholder.searchuser

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.search.SearchLocalGroupData
import com.maverick.base.event.JoinGroupRoomEvent
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.thirdparty.RxBus

class JoinGroupClickListener constructor(
    private val enableDebounce: Boolean,
    private val containerView: View,
    private val debounceIntervalMillis: Long,
    private val enableVibrate: Boolean,
    private val data: SearchLocalGroupData
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (enableDebounce) {
            // With enableDebounce true this vibrates on every tap, including taps the gate below
            // then rejects.
            vibrate()
        }

        val nowMillis = SystemClock.uptimeMillis()
        // A tap passes only when recordClick's value exceeds debounceIntervalMillis, e.g. 1200
        // passes and 400 fails with an interval of 1000; recordClick is evaluated first, and a
        // Checkable view passes regardless of its value.
        if (ClickTimeTracker.recordClick(containerView, nowMillis) > debounceIntervalMillis || containerView is Checkable) {
            containerView.updateClickTime(nowMillis)
            if (enableVibrate) {
                vibrate()
            }
            // Posted only for accepted taps, carrying data.group to subscribers elsewhere.
            RxBus.getInstance().bus.onNext(JoinGroupRoomEvent(data.group))
        }
    }
}
