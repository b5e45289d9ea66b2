package com.maverick.fsharethird.shareManager

import com.maverick.base.modules.ShareThirdModule
import event.RoomEvent

class RoomShareRunnable(private val event: RoomEvent) : Runnable {

    override fun run() {
        // Mode 0 shares the room from the event's share info.
        ShareThirdModule.getService().launchRoomShare(0, event.shareInfo)
    }
}
