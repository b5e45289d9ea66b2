/*
 * Opens the city chooser through LoginModule.service.launchChoseCity when clicked, behind an
 * uptime-based throttle. The interval is measured for the constructor's view, and a Checkable view
 * always passes.
 */
package com.maverick.call.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.track
import com.maverick.base.modules.LoginModule

class ChooseCityClickListener(
    val debounceEnabled: Boolean,
    val view: View,
    val minIntervalMillis: Long,
    val trackingEnabled: Boolean,
    val activity: BindSipPhoneActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (debounceEnabled) track()
        val currentTime = SystemClock.uptimeMillis()
        val timeSinceLastClick = ClickTimeTracker.elapsedSinceLastClick(this.view, currentTime)
        if (timeSinceLastClick > minIntervalMillis || this.view is Checkable) {
            this.view.recordClick(currentTime)
            if (trackingEnabled) track()
            // This is reached only when the throttle passes, after the click time has been
            // recorded.
            LoginModule.service.launchChoseCity(activity)
        }
    }
}
