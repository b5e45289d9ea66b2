/*
 * Runnable hiding the viewWaiting frame of a PeekShareView; a missing frame makes it do nothing.
 */
package com.maverick.peek_ui.widget

import android.widget.FrameLayout
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class HideWaitingRunnable(private val view: PeekShareView) : Runnable {
    override fun run() {
        view.findViewById<FrameLayout>(R.id.viewWaiting)?.setVisible(false)
    }
}
