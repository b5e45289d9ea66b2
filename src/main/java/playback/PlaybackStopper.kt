package playback

import com.maverick.soundcloud.controller.SoundCloudUiController

/**
 * The UI half of stopping SoundCloud playback. The player itself is released by the manager when
 * the NowPlayingEvent(false) that callers post first arrives; this only takes the controls away.
 */
object PlaybackStopper {

    fun stop(controller: SoundCloudUiController) {
        controller.hidePlayController()
        controller.onStopped()
    }
}

fun SoundCloudUiController.stopPlayback() {
    PlaybackStopper.stop(this)
}
