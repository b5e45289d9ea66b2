/*
 * Hides the right text button; nothing happens when the root view or the button is missing.
 */
package com.maverick.chat.controller

import android.view.View
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class HideRightTextButtonRunnable(private val controller: ChatRoomBottomController) :
    Runnable {

    override fun run() {
        controller.rootView?.findViewById<View>(R.id.viewRightTextBtn)?.setVisible(false)
    }
}
