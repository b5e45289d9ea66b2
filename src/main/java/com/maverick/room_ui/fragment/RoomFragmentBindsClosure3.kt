/*
 * Handles the switch to SoundCloud mode on a RoomViewActionManagerImpl receiver. With
 * needRestoreSeat, it resets the YouTube player with false and unmutes share screen if it was
 * muted. Unlike the YouTube handler, nothing is posted when the flag is false, and
 * onSoundCloudStop runs in both cases.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.kotlin_ext.NoneState
import com.maverick.base.kotlin_ext.Present
import com.maverick.room_ui.manager.RoomViewActionManagerImpl

// Bound reference to RoomViewActionManagerImpl.onSwitchToSoundCloudMode.
internal class RoomFragmentBindsClosure3(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(needRestoreSeat: Boolean) {
        with(receiver as RoomViewActionManagerImpl) {
            if (needRestoreSeat) {
                youTubePlayerUiController?.resetPlayer(false)
                if (shareScreenViewModel.isMuted()) {
                    shareScreenViewModel.setMuted(false)
                    Present(Unit)
                } else {
                    NoneState
                }
            }
            onSoundCloudStop()
        }
    }
}
