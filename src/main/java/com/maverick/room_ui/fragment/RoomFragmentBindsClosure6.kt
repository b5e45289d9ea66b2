/*
 * Refreshes the YouTube controller through update2 on a YouTube full screen change. The fullScreen
 * flag is not read, and nothing happens when the controller is null.
 */
package com.maverick.room_ui.fragment

import com.maverick.room_ui.manager.RoomViewActionManagerImpl

// Bound reference to RoomViewActionManagerImpl.onSwitchFullScreenForYouTube.
internal class RoomFragmentBindsClosure6(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(fullScreen: Boolean) {
        (receiver as RoomViewActionManagerImpl).youTubePlayerUiController?.update2()
    }
}
