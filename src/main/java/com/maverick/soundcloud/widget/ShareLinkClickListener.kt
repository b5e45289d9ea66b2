/*
 * Reacts to a tap on the share control for the current track. After logging, the optional
 * vibration and the throttle check, it emits a SoundCloudSearchClickEvent on the RxBus subject. It
 * does so only when playController holds a track that has a permalink_url.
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

class ShareLinkClickListener(
    val vibrateBeforeClick: Boolean,
    val target: View,
    val throttleMs: Long,
    val vibrateAfterClick: Boolean,
    val playController: SoundCloudPlayController,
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
            // A null track or a null permalink_url ends the tap silently, after it has already
            // been stamped and vibrated. Only the URL's presence matters; its value is never read.
            playController.track?.let { track ->
                track.permalink_url?.let { _ ->
                    RxBus.getInstance().subject.onNext(SoundCloudSearchClickEvent())
                }
            }
        }
    }
}
