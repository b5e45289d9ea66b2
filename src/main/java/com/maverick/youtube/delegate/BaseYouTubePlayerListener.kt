package com.maverick.youtube.delegate

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

/**
 * The player library's listener plus one callback of the app's own: [onPlaylist] hands over the
 * video ids queued after the current one, so a listener can keep them for later.
 */
abstract class BaseYouTubePlayerListener : AbstractYouTubePlayerListener() {
    open fun onPlaylist(youTubePlayer: YouTubePlayer, playlist: Array<String>) {}
}
