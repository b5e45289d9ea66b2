/*
 * On each heartbeat, mutes the background music while the room plays media and otherwise sets it
 * to half volume. If the preview is paused, it then applies the pause again.
 */
package com.maverick.peek_ui.controller

import com.maverick.base.modules.RoomModule
import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Consumer

class VolumeAdjustConsumer(private val uiController: PeekPreviewUIController) : Consumer<HeartBeatEvent> {
    override fun accept(event: HeartBeatEvent) {
        if (RoomModule.getService().isRoomPlayingMedia())
            uiController.backgroundMusicDelegate.mediaPlayer.setVolume(0.0f, 0.0f)
        else
            uiController.backgroundMusicDelegate.mediaPlayer.setVolume(0.5f, 0.5f)
        if (uiController.paused) {
            uiController.pausePlayback()
        }
    }
}
