package com.maverick.room_ui.fragment

import com.maverick.room_ui.manager.RoomViewActionManagerImpl
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to RoomViewActionManagerImpl.onSwitchFullScreenForYouTube.
internal class RoomFragmentBindsClosure6(receiver: Any?) : FunctionReferenceImpl(
    1, receiver, RoomViewActionManagerImpl::class.java, "onSwitchFullScreenForYouTube",
    "onSwitchFullScreenForYouTube(Z)V", 0
), (Boolean) -> Unit {
    /**
     * The fullScreen flag is ignored; the controller is refreshed the same way for both values.
     */
    override fun invoke(fullScreen: Boolean) {
        (receiver as RoomViewActionManagerImpl).youTubePlayerUiController?.update2()
    }
}
