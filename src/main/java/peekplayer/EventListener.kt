package peekplayer

import com.maverick.peek_ui.delegate.PeekPlayerDelegate

/**
 * Player events of one preview video player (rear or front, told apart by [PeekPlayerDelegate.Type]),
 * passed on by PeekPlayerDelegate to the preview controller.
 */
interface EventListener {
    /** A data source was set on the player. */
    fun showFrontVideoParent(type: PeekPlayerDelegate.Type)

    /** The video played to its end. */
    fun playNextVideo(type: PeekPlayerDelegate.Type)

    /** Playback was paused. */
    fun onVideoPrepared(type: PeekPlayerDelegate.Type)

    /** Playback started. */
    fun showPreviewOverlay(type: PeekPlayerDelegate.Type)

    /** The data provider failed to supply the video. */
    fun onVideoReset(type: PeekPlayerDelegate.Type)
}
