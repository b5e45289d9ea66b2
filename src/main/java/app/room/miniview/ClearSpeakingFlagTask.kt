/*
 * Runnable that clears helper.paused, which UpdateEventConsumer sets on a Speaking update.
 */
package app.room.miniview

import com.maverick.room_ui.helper.RoomMiniViewUpdateHelper

class ClearSpeakingFlagTask(private val helper: RoomMiniViewUpdateHelper) : Runnable {
    override fun run() {
        helper.paused = false
    }
}
