/*
 * Publishes a search click event on the shared RxBus when a LinearLayout is clicked. Before
 * publishing, it logs the click, optionally traces it, compares the stored view's last-click value
 * with throttleMillis, records the new uptime, and optionally traces again.
 */
package com.maverick.medialist.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.event.mediasearch.SoundCloudSearchClickEvent
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trace
import com.maverick.base.thirdparty.RxBus

class SoundCloudSearchClickListener(private val logClick: Boolean,
                                    private val view: View,
                                    private val throttleMillis: Long,
                                    private val traceClick: Boolean) : View.OnClickListener {

    /**
     * Only the log call uses v. The throttle check and the stamp use the view given to the
     * constructor.
     */
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logClick) trace()

        val now = SystemClock.uptimeMillis()
        // Repeated clicks within the throttle interval are ignored, except on checkable views
        if (ClickTimeTracker.getLastClickTime(view, now) <= throttleMillis &&
                view !is Checkable) return
        // Stamping happens before the cast, so a click that then fails the cast still resets the
        // throttle window.
        view.setLastClickTime(now)
        if (traceClick) trace()

        ((view as LinearLayout)).apply {
            // The event carries the value 1 and goes through the singleton's subject, so every
            // subscriber of that subject sees it.
            RxBus.getInstance()
                .subject.onNext(SoundCloudSearchClickEvent(1))
        }
    }
}
