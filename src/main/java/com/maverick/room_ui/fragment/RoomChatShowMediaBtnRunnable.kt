/*
 * Shows the chat fragment's bottom media button layout, the reverse of the hide runnable; nothing
 * happens without a view or a matching id.
 */
package com.maverick.room_ui.fragment

import android.widget.LinearLayout
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class RoomChatShowMediaBtnRunnable(private val fragment: RoomChatFragment) : Runnable {
  override fun run() {
    fragment.view?.findViewById<LinearLayout>(R.id.viewRoomChatBottomMediaBtn)?.setVisible(true)
  }
}
