package com.maverick.room_ui.fragment

import com.maverick.room_ui.manager.RoomViewActionManagerImpl
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to RoomViewActionManagerImpl.onSwitchFullScreenForSharingScreen.
internal class RoomFragmentBindsClosure5(receiver: Any?) : FunctionReferenceImpl(
    1, receiver, RoomViewActionManagerImpl::class.java, "onSwitchFullScreenForSharingScreen",
    "onSwitchFullScreenForSharingScreen(Z)V", 0
), (Boolean) -> Unit {
    override fun invoke(fullScreen: Boolean) {
        with(receiver as RoomViewActionManagerImpl) {
            // Fullscreen sharing hides the room display; leaving fullscreen starts it again.
            if (fullScreen) {
                displayDelegate.onDisplayHide()
            } else {
                displayDelegate.onDisplayStart()
            }
            // Always refreshes the share views after the display change; skipped when the
            // controller is null.
            shareScreenUiController?.updateViews()
        }
    }
}
