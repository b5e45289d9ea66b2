package com.maverick.soundcloud.manager

/**
 * Receives playback changes from SoundCloudPlaybackManager; SoundCloudUiController is the one
 * implementation. Calls may arrive on the player's binder thread.
 */
interface PlaybackObserver {
    /** The track or its state changed; the observer redraws. */
    fun refresh()
    fun setBuffering(buffering: Boolean)
    /** progress is in thousandths of the track length. */
    fun updateProgress2(progress: Int)
    fun hidePlayController()
    fun showPlayController()
    fun onStopped()
}
