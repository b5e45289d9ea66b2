/*
 * Makes the chat fragment's send-text view visible; it is skipped when the fragment has no view or
 * the id is not found.
 */
package com.maverick.room_ui.fragment

import android.view.View
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class RoomChatSendTextShowRunnable(private val fragment: RoomChatFragment) : Runnable {
  override fun run() {
    fragment.view?.findViewById<View>(R.id.viewSendText)?.setVisible(true)
  }
}
