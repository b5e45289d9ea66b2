/*
 * Hides the send-text button, and does nothing if the fragment's view is gone or lacks that view.
 */
package com.maverick.room_ui.fragment

import android.view.View
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class RoomChatHideSendRunnable(private val fragment: RoomChatFragment) : Runnable {

    override fun run() {
        with(fragment) {
            val view = view?.findViewById<View>(R.id.viewSendText) ?: return
            view.setVisible(false)
        }
    }
}
