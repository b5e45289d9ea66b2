package com.maverick.main.activity

import com.maverick.lobby.R
import com.maverick.room_ui.widget.RoomMiniCreatorOverlayView

/**
 * The view is looked up on each run, so the activity must hold that id then.
 */
class MainActivityOverlayRunnable(val activity: MainActivity) : Runnable {
    override fun run() {
        // Make the mini creator overlay fully visible again.
        activity.findViewById<RoomMiniCreatorOverlayView>(R.id.viewRoomMiniCreatorOverlay).alpha = 1.0f
    }
}
