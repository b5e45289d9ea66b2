/*
 * Hides the PeekShareView's viewWaiting frame once the success callback has stored the result; a
 * missing frame is skipped.
 */
package com.maverick.peek_ui.widget

import android.widget.FrameLayout
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class HideWaitingOnSuccessRunnable(
    private val peekShareView: PeekShareView
) : Runnable {

    override fun run() {
        peekShareView.findViewById<FrameLayout>(R.id.viewWaiting)
            ?.setVisible(false)
    }
}
