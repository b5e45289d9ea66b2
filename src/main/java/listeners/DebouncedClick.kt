package listeners

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.profile.qa.ChooseQAListAct

/**
 * Click listener with debounce on the question list's back button: closes the list.
 */
class DebouncedClick(
    private val feedbackEnabled: Boolean, // haptic feedback
    private val view: View, // view need observe click
    private val intervalMillis: Long,
    private val vibrateOnDelay: Boolean, // vibrate on delay click
    private val host: ChooseQAListAct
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
            host.finish()
        }
    }
}
