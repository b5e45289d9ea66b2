package com.maverick.room_ui.ext

import com.maverick.room_ui.fragment.RoomFragment
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener

/**
 * Passes full-screen enter and exit events from the YouTube controls to the room's video chat
 * controller.
 */
class RoomYouTubeControlsListener(private val roomFragment: RoomFragment) :
    YouTubePlayerFullScreenListener {
    override fun onYouTubePlayerExitFullScreen() {
        // The local camera preview, paused while the player covered the screen, runs again.
        roomFragment.viewActionManager.videoChatUiController?.resumeLocalVideoChat()
    }

    override fun onYouTubePlayerEnterFullScreen() {
        // The full-screen player covers the seats, so the local camera preview is paused.
        roomFragment.viewActionManager.videoChatUiController?.pauseLocalVideoChat()
    }
}
