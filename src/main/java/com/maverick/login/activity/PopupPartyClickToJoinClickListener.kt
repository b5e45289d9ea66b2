/*
 * Debounced click on a TextView of the popup-party tips screen. It launches the click-to-join
 * popup-party flow through the login module's service, carrying the current source, and then
 * closes the tips screen.
 */
package com.maverick.login.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.login.PopupPartyTipsData
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.modules.LoginModule

class PopupPartyClickToJoinClickListener(
        val logBefore: Boolean,
        val view: View,
        val debounceMillis: Long,
        val logAfter: Boolean,
        val activity: PopupPartyTipsActivity,
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logBefore) hapticFeedback()
        val now = SystemClock.uptimeMillis()
        // Only clicks whose interval exceeds debounceMillis, or any click on a Checkable view, get
        // past this check.
        if (ClickTimeTracker.getInterval(view, now) > debounceMillis || view is Checkable) {
            view.updateClickTime(now)
            if (logAfter) hapticFeedback()
            val textView = this.view as TextView
            // Recording the click time before the launch means a double tap inside the window does
            // not launch the flow a second time.
            LoginModule.getService()
                    .launchClickToJoinPopupParty(
                            activity,
                            PopupPartyTipsData(activity.tipsData.source)
                    )
            // Finishing right after the launch call means Back will not return to this tips
            // screen.
            activity.finish()
        }
    }
}
