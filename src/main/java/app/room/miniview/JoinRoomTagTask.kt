/*
 * Runnable that sets helper.updateTag to JoinRoom, which UpdateEventConsumer acts on at its next
 * event.
 */
package app.room.miniview

import com.maverick.room_ui.helper.RoomMiniViewUpdateHelper

class JoinRoomTagTask(private val helper: RoomMiniViewUpdateHelper) : Runnable {
    override fun run() {
        helper.updateTag = RoomMiniViewUpdateHelper.UpdateTag.JoinRoom
    }
}
