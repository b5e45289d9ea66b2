package com.maverick.room_ui.ext

import com.maverick.room_ui.fragment.RoomFragment
import youtube.FullScreenCallback

/**
 * Passes full-screen enter and exit events from the YouTube controls to the room's video chat
 * controller.
 */
class RoomYouTubeControlsListener(private val roomFragment: RoomFragment) :
    FullScreenCallback {
    override fun onExitFullScreen() {
        roomFragment.viewActionManager.videoChatUiController.exitFullScreen()
    }

    override fun onEnterFullScreen() {
        roomFragment.viewActionManager.videoChatUiController.enterFullScreen()
    }
}
