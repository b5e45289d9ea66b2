package com.maverick.soundcloud.manager

/**
 * Sets player volume from a 0–100 progress value, so 50 becomes 0.5f.
 */
internal object SoundCloudPlaybackManagerPauseClosure2 : (Int) -> Unit {
    override fun invoke(progress: Int) {
        SoundCloudPlaybackManager
            .setVolume(progress / 100.0f)
    }
}
