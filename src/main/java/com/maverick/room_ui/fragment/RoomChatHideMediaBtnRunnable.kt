/*
 * Hides the chat fragment's bottom media button layout; does nothing when the fragment has no view
 * or the id is not found.
 */
package com.maverick.room_ui.fragment

import android.widget.LinearLayout
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class RoomChatHideMediaBtnRunnable(private val fragment: RoomChatFragment) : Runnable {
  override fun run() {
    fragment.view?.findViewById<LinearLayout>(R.id.viewRoomChatBottomMediaBtn)?.setVisible(false)
  }
}
