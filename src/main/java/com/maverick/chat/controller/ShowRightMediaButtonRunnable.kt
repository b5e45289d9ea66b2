/*
 * Shows the right media button; does nothing if the controller has no root view or the button is
 * not found.
 */
package com.maverick.chat.controller

import android.view.View
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class ShowRightMediaButtonRunnable(private val controller: ChatRoomBottomController) :
    Runnable {

    override fun run() {
        controller.rootView?.findViewById<View>(R.id.viewRightMediaBtn)?.setVisible(true)
    }
}
