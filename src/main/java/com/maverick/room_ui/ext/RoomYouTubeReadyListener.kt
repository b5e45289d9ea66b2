/*
 * When the YouTube player's web view is ready, this hands the player to the room's player UI
 * controller. If the player view model is still loading at that point, it disconnects from the
 * room.
 */
package com.maverick.room_ui.ext

import androidx.lifecycle.lifecycleScope
import com.maverick.base.util.LogUtil
import com.maverick.room_ui.fragment.RoomFragment
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

/**
 * Binds the room's player UI controller to the YouTube player once it is ready.
 */
class RoomYouTubeReadyListener(private val roomFragment: RoomFragment) :
    AbstractYouTubePlayerListener() {
    override fun onReady(youTubePlayer: YouTubePlayer) {
        LogUtil.xLogD("video-seek", "youtube webview ready")
        val playerUiController = roomFragment.viewActionManager.youTubePlayerUiController
        // With no controller, nothing is wired, but the loading check below still runs.
        playerUiController?.let {
            youTubePlayer.addListener(playerUiController.playerDelegate)
            // The same player instance goes to both the coordinator and the progress listener, so
            // both act on one player.
            playerUiController.playerCoordinator.youTubePlayer = youTubePlayer
            playerUiController.progressListener.player = youTubePlayer
        }
        if (roomFragment.ytPlayerViewModel.loading.value == true) {
            roomFragment.roomManager.disConnectRoom(roomFragment.lifecycleScope)
        }
    }
}
