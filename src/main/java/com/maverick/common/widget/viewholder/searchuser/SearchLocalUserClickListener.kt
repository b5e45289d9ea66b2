/*
 * Turns an accepted tap on a local user search result into a SearchJoinEvent carrying data.userId
 * on the app's RxBus, gated the same way as the group listeners.
 */
package com.maverick.common.widget.viewholder.searchuser

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.search.SearchLocalUserData
import com.maverick.base.event.SearchJoinEvent
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.thirdparty.RxBus

class SearchLocalUserClickListener constructor(
    private val enableDebounce: Boolean,
    private val containerView: View,
    private val debounceIntervalMillis: Long,
    private val enableVibrate: Boolean,
    private val data: SearchLocalUserData
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (enableDebounce) {
            // When enableDebounce is true this runs on every tap, even taps the gate rejects.
            vibrate()
        }

        val nowMillis = SystemClock.uptimeMillis()
        // Checkable views pass regardless of the threshold, although recordClick is still called
        // for them first.
        if (ClickTimeTracker.recordClick(containerView, nowMillis) > debounceIntervalMillis || containerView is Checkable) {
            containerView.updateClickTime(nowMillis)
            if (enableVibrate) {
                vibrate()
            }
            // Posted only for accepted taps; subscribers elsewhere act on the user id.
            RxBus.getInstance().bus.onNext(SearchJoinEvent(data.userId))
        }
    }
}
