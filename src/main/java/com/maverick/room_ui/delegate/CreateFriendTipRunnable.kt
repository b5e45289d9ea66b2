/*
 * When run, looks up the tip container and the room header under the delegate's container view and
 * asks the container to show the create-friend tip for that header.
 */
package com.maverick.room_ui.delegate

import android.view.View
import com.maverick.lobby.R
import com.maverick.room_ui.widget.tip.RoomTipContainer

class CreateFriendTipRunnable(private val tipDelegate: RoomTipDelegate) : Runnable {
    override fun run() {
        tipDelegate.containerView.findViewById<RoomTipContainer>(R.id.viewRoomTipContainer).showCreateFriendTip(
                tipDelegate.containerView.findViewById<View>(R.id.viewRoomHeader))
    }
}
