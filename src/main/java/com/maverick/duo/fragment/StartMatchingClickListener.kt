package com.maverick.duo.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.modules.DuoModule
import com.maverick.base.modules.duo.IDuoProvider
import com.maverick.base.util.UserManager

/**
 * Click listener with debounce on the duo page's start button: a user without an ice-breaker
 * question is sent to the editor (with its start button) first, everyone else to the matching screen.
 */
class StartMatchingClickListener(
    private val feedbackEnabled: Boolean, // haptic feedback
    private val view: View, // view need observe click
    private val intervalMillis: Long,
    private val vibrateOnDelay: Boolean, // vibrate on delay click
    private val fragment: DuoMainFragment
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (feedbackEnabled) {
            clickFeedback()
        }
        val now = SystemClock.uptimeMillis()
        // Repeated taps within intervalMillis are dropped unless the view is Checkable.
        if (ClickTimeTracker.elapsedSinceLastClick(view, now) > intervalMillis || view is Checkable) {
            setLastClickTime(view, now)
            if (vibrateOnDelay) {
                clickFeedback()
            }
            val service = DuoModule.getService()
            if (UserManager.getCurrentUser().iceBreakerQuestion.isNullOrBlank()) {
                service.launchIceBreakQaEdit(fragment.context, false, IDuoProvider.BUTTON_TYPE_START)
            } else {
                service.launchMatchingActivity(fragment.context)
            }
        }
    }
}
