package com.maverick.room_ui.fragment

import com.maverick.room_ui.manager.RoomViewActionManagerImpl
import com.maverick.sharescreen.ext.updateSharingState
import kotlin.jvm.internal.FunctionReferenceImpl
import sharescreenevent.SwitchToShareScreenMode

// Bound reference to RoomViewActionManagerImpl.onSwitchToShareScreenMode.
internal class RoomFragmentBindsClosure4(receiver: Any?) : FunctionReferenceImpl(
    1, receiver, RoomViewActionManagerImpl::class.java, "onSwitchToShareScreenMode",
    "onSwitchToShareScreenMode(Lcom/maverick/common/sharescreen/event/SwitchToShareScreenMode;)V", 0
), (SwitchToShareScreenMode) -> Unit {
    override fun invoke(data: SwitchToShareScreenMode) {
        with(receiver as RoomViewActionManagerImpl) {
            // Turning sharing on stops the other media UIs; turning it off only refreshes the
            // sharing state.
            if (data.enabled) {
                soundCloudUiController?.notifyPlaybackChanged()
                youTubePlayerUiController?.resetPlayer(false)
            } else {
                shareScreenUiController?.updateSharingState()
            }
            // Runs whether sharing was turned on or off.
            onSoundCloudStop()
        }
    }
}
