/*
 * Runs the supplied pause implementation, then restores player volume from the stored 0–100
 * percentage scaled to 0.0–1.0.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.util.AppPrefs

internal class SoundCloudPlaybackManagerPauseClosure(val pauseImpl: () -> Unit) : () -> Unit {
    override fun invoke() {
        pauseImpl.invoke()
        SoundCloudPlaybackManager.setVolume(AppPrefs.getYoutubeMusicVolume() / 100.0f)
    }

}
