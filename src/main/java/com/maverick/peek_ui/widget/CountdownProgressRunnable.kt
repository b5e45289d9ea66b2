/*
 * Mirrors a shared countdown counter into the progress bar of a CancelAutoSendPeekView; at zero it
 * hides that view and hands off to countDownToSeekPeek.
 */
package com.maverick.peek_ui.widget

import android.widget.ProgressBar
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import kotlin.jvm.internal.Ref

class CountdownProgressRunnable(
    private val peekView: CancelAutoSendPeekView,
    private val process: Ref.IntRef
) : Runnable {

    override fun run() {
        val progressView = peekView.findViewById<ProgressBar>(R.id.viewProgressBar)
        // With no progress bar found, nothing happens, including the zero check.
        if (progressView != null) {
            val updateController = peekView.findViewById<ProgressBar>(R.id.viewProgressBar)
            updateController?.progress = process.element
            // Countdown finished: hide this view and continue to the peek
            if (process.element == 0) {
                peekView.setVisible(false)
                peekView.countDownToSeekPeek()
            }
        }
    }
}
