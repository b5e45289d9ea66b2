package com.maverick.youtube.controller

import com.maverick.base.kotlin_ext.isMainThread
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener

/**
 * Mirrors the player view's full-screen changes into the view model's fullscreenState, which the
 * controller's views observe.
 */
class FullScreenListener(private val controller: YouTubePlayerUiController) : YouTubePlayerFullScreenListener {
    override fun onYouTubePlayerEnterFullScreen() = setFullscreen(true)

    override fun onYouTubePlayerExitFullScreen() = setFullscreen(false)

    private fun setFullscreen(fullscreen: Boolean) {
        val state = controller.playerViewModel.fullscreenState
        if (isMainThread()) state.value = fullscreen else state.postValue(fullscreen)
    }
}
