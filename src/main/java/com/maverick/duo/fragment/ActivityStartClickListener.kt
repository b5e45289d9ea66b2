package com.maverick.duo.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.util.KeyboardUtils
import com.maverick.lobby.R

/**
 * Click listener with debounce on the ice-breaker editor's done/start button: sends the typed question
 * (at most MAX_CHAR_LIMIT characters) to the server; the editor closes once it is saved. The start
 * button does nothing while the text is blank (it is shown dimmed then).
 */
class ActivityStartClickListener(
    private val feedbackEnabled: Boolean, // haptic feedback
    private val view: View, // view need observe click
    private val intervalMillis: Long,
    private val vibrateOnDelay: Boolean, // vibrate on delay click
    private val host: IBQuestionEditActivity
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
            val question = host.findViewById<EditText>(R.id.viewQuestionEt).text.toString().trim().take(IBQuestionEditActivity.MAX_CHAR_LIMIT)
            if (host.editButtonType == 1 && question.isBlank()) return
            KeyboardUtils.hideKeyboard(host)
            host.viewModel.sendUpdateIceBreak(question)
        }
    }
}
