/*
 * Toggles full screen for screen sharing on a RoomViewActionManagerImpl receiver. Entering full
 * screen hides the player display and leaving it starts the display again. The share screen views
 * are updated after either choice.
 */
package com.maverick.room_ui.fragment

import com.maverick.room_ui.manager.RoomViewActionManagerImpl

// Bound reference to RoomViewActionManagerImpl.onSwitchFullScreenForSharingScreen.
internal class RoomFragmentBindsClosure5(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(fullScreen: Boolean) {
        with(receiver as RoomViewActionManagerImpl) {
            if (fullScreen) {
                playerDelegate.onDisplayHide()
            } else {
                playerDelegate.onDisplayStart()
            }
            shareScreenUiController?.updateViews()
        }
    }
}
