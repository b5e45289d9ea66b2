/*
 * Runnable that launches a room share in mode 0 with the photo carried by a search event.
 */
package com.maverick.fsharethird.shareManager

import com.maverick.base.modules.ShareThirdModule
import app.event.SearchEventObserver

class RoomShareRunnable(private val event: SearchEventObserver) : Runnable {

    override fun run() {
        ShareThirdModule.getService().launchRoomShare(0, event.photoInfo)
    }
}
