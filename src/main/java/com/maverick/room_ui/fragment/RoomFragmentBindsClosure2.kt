/*
 * Handles the switch to YouTube mode on a RoomViewActionManagerImpl receiver. With
 * needRestoreSeat, it notifies the SoundCloud controller of a playback change and unmutes share
 * screen if it was muted. Otherwise it posts YouTubeModeOffEvent on RxBus. In both cases
 * onSoundCloudStop runs last.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.kotlin_ext.NoneState
import com.maverick.base.kotlin_ext.Present
import com.maverick.base.thirdparty.RxBus
import com.maverick.room_ui.manager.RoomViewActionManagerImpl
import roomevent.YouTubeModeOffEvent

// Bound reference to RoomViewActionManagerImpl.onSwitchToYouTubeMode.
internal class RoomFragmentBindsClosure2(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(needRestoreSeat: Boolean) {
        with(receiver as RoomViewActionManagerImpl) {
            if (needRestoreSeat) {
                soundCloudUiController?.notifyPlaybackChanged()
                if (shareScreenViewModel.isMuted()) {
                    shareScreenViewModel.setMuted(false)
                    Present(Unit)
                } else {
                    NoneState
                }
            } else {
                RxBus.getInstance().subject.onNext(YouTubeModeOffEvent())
            }
            onSoundCloudStop()
        }
    }
}
