package event.soundcloud

/**
 * Posted on RxBus when SoundCloud playback mode starts (isPlaying true) or ends (false).
 * isTerminated marks an end the user asked for, after which the recommendation list is synced.
 */
data class NowPlayingEvent(
    val isPlaying: Boolean,
    val isTerminated: Boolean = false
)
