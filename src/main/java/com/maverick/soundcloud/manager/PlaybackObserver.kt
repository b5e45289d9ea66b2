package com.maverick.soundcloud.manager

interface PlaybackObserver {
    fun onTrackChanged()
    /**
     * Receives the new mode value, true when entering SoundCloud mode.
     */
    fun onModeChanged(isSoundCloudMode: Boolean)
    fun onPlaybackStopped()
    fun onProgressChanged(progress: Int)
    fun onPlaybackPrepared()
    fun onPlaybackError()
}
