/*
 * Keeps the host activity's screen awake while the room is in YouTube mode, in screen-share mode,
 * or has a user in video chat. Otherwise it clears the keep-on flag, and it rechecks on every room
 * state change.
 */
package com.maverick.room.delegate

import android.view.Window
import android.view.WindowManager
import com.maverick.base.modules.RoomModule
import com.maverick.room.manager.RoomManagerImpl

class RoomScreenController(
    private val roomManager: RoomManagerImpl
) : RoomStateListener {
    
    override fun onRoomStateChanged() {
        if (RoomModule.service.isInYouTubeMode() ||
            RoomModule.service.isInScreenShareMode() ||
            RoomModule.service.hasUserInVideoChat()
        ) {
            findWindow()?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            findWindow()?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Returns null when there is no room view manager or host activity, and the flags are then
     * left as they are.
     */
    private fun findWindow(): Window? = roomManager.run { 
        roomViewManager?.hostActivity?.window 
    }
}
