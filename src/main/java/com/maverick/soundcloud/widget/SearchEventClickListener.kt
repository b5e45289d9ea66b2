/*
 * Turns a tap into a SoundCloudSearchClickEvent sent through the RxBus subject. Every tap is
 * logged and may vibrate before throttling. An accepted tap stamps target, may vibrate again, and
 * sends one new event.
 */
package com.maverick.soundcloud.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.event.mediasearch.SoundCloudSearchClickEvent
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.thirdparty.RxBus
import com.maverick.soundcloud.controller.SoundCloudUiController

class SearchEventClickListener(
    val vibrateBeforeClick: Boolean,
    val target: View,
    val throttleMs: Long,
    val vibrateAfterClick: Boolean,
    val controller: SoundCloudUiController
) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logClick(view, "it.toString()", "APP_CLICK_TAG")
        if (vibrateBeforeClick) {
            hapticFeedback()
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        // Ignore clicks inside the throttle window; checkable views always pass
        if (ClickTimeTracker.getElapsedTime(target, uptimeMillis) > throttleMs || target is Checkable) {
            target.setClickTime(uptimeMillis)
            if (vibrateAfterClick) {
                hapticFeedback()
            }
            // Each accepted tap emits a fresh event with no data, so subscribers learn only that
            // the tap happened.
            RxBus.getInstance().subject.onNext(SoundCloudSearchClickEvent())
        }
    }
}
