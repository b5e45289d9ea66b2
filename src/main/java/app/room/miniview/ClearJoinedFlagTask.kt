/*
 * Runnable that sets the given helper's hostPresent back to false.
 */
package app.room.miniview

import com.maverick.room_ui.helper.RoomMiniViewUpdateHelper

class ClearJoinedFlagTask(private val helper: RoomMiniViewUpdateHelper) : Runnable {
    override fun run() {
        helper.hostPresent = false
    }
}
