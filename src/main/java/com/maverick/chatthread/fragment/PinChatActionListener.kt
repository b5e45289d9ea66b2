/*
 * Pins the chat thread held by a PinChatDialogFragment from a debounced tap, then closes the
 * dialog. Logging and optional feedback run on every tap. The pin request and dismissal run only
 * for taps accepted by the interval check on the constructor's view, or for Checkable views.
 */
package com.maverick.chatthread.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

public class PinChatActionListener(
    val track: Boolean,
    val view: View,
    val intervalMillis: Long,
    val trackAfterDebounce: Boolean,
    val fragment: PinChatDialogFragment
) : View.OnClickListener {

    override fun onClick(clickedView: View) {
        ClickLogUtil.logViewClick(clickedView, "it.toString()", "APP_CLICK_TAG")
        if (track) {
            performClickFeedback()
        }
        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.elapsedSinceLastClick(view, currentTime)
        // With intervalMillis 500, an elapsed time of 500 is rejected and 501 is accepted.
        if (elapsedTime > intervalMillis || view is Checkable) {
            view.setLastClickTime(currentTime)
            if (trackAfterDebounce) {
                performClickFeedback()
            }
            val chatThread = fragment.getChatThread()
            chatThread?.let {
                // Two fixed callback objects, one for success and one for failure, go to the
                // fragment's actionDelegate together with the thread.
                val success = PinChatDialogFragmentBindsClosure1x1x1
                val failed = PinChatDialogFragmentBindsClosure1x1x2
                fragment.actionDelegate.pinChat(it, success, failed)
            }
            // Dismissal runs even when the thread is null, and it does not wait for the pin
            // result.
            fragment.dismissAllowingStateLoss()
        }
    }
}
