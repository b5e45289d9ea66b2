/*
 * A no-op callback: invoking it does nothing and returns Unit.
 */
package com.maverick.soundcloud.manager

internal object SoundCloudPlaybackManagerMakeVolumeFadeOutClosure : () -> Unit {
    override fun invoke() = Unit
}
