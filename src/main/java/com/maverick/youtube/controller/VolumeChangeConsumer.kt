/*
 * Applies room volume events to the YouTube player: mute sets volume 0, otherwise the saved
 * YouTube video volume is applied.
 */
package com.maverick.youtube.controller

import com.maverick.base.event.RoomPhotoShareSetRoomVolume
import com.maverick.base.util.AppPrefs
import io.reactivex.functions.Consumer

internal class VolumeChangeConsumer(private val uiController: YouTubePlayerUiController) :
    Consumer<RoomPhotoShareSetRoomVolume> {

    override fun accept(e: RoomPhotoShareSetRoomVolume) {
        val volume = if (e.isMute) 0 else AppPrefs.getYouTubeVideoVolume()
        // If no player exists yet, the safe call skips it and no volume is set.
        uiController.playerCoordinator.youTubePlayer?.setVolume(volume)
    }
}
