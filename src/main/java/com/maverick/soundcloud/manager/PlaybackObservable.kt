/*
 * Declares a marker interface whose nested helper adds a playNext extension; it casts the receiver
 * to SoundCloudPlaybackManager and delegates, with isAutoPlay defaulting to true.
 */
package com.maverick.soundcloud.manager

interface PlaybackObservable {
    class PlaybackActionsHelper {
        companion object {
            fun PlaybackObservable.playNext(isAutoPlay: Boolean = true) {
                (this as SoundCloudPlaybackManager).playNext(isAutoPlay)
            }
        }
    }
}
