/*
 * Handles the switch to share screen mode on a RoomViewActionManagerImpl receiver, keyed on
 * BroadcastConfig.enabled. When enabled, it notifies the SoundCloud controller of a playback
 * change and resets the YouTube player. When disabled, it refreshes the share screen sharing
 * state. onSoundCloudStop follows either branch.
 */
package com.maverick.room_ui.fragment

import com.maverick.room_ui.manager.RoomViewActionManagerImpl
import com.maverick.sharescreen.ext.updateSharingState
import app.rtc.event.BroadcastConfig

// Bound reference to RoomViewActionManagerImpl.onSwitchToShareScreenMode.
internal class RoomFragmentBindsClosure4(private val receiver: Any?) : (BroadcastConfig) -> Unit {
    override fun invoke(data: BroadcastConfig) {
        with(receiver as RoomViewActionManagerImpl) {
            if (data.enabled) {
                soundCloudUiController?.notifyPlaybackChanged()
                youTubePlayerUiController?.resetPlayer(false)
            } else {
                shareScreenUiController?.updateSharingState()
            }
            onSoundCloudStop()
        }
    }
}
