package listeners

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.profile.qa.EditQAAct
import com.maverick.profile.qa.EditQAActViewEventClosure2x1

/**
 * Click listener with debounce on the answer editor's done button: saves the typed answer (see EditQAActViewEventClosure2x1).
 */
class DebouncedClickC(
    private val feedbackEnabled: Boolean, // haptic feedback
    private val view: View, // view need observe click
    private val intervalMillis: Long,
    private val vibrateOnDelay: Boolean, // vibrate on delay click
    private val host: EditQAAct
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
            EditQAActViewEventClosure2x1(host).invoke()
        }
    }
}
