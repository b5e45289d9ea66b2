/*
 * Runnable that sets helper.updateTag to Speaking for UpdateEventConsumer's next event.
 */
package app.room.miniview

import com.maverick.room_ui.helper.RoomMiniViewUpdateHelper

class SpeakingTagTask(private val helper: RoomMiniViewUpdateHelper) : Runnable {
    override fun run() {
        helper.updateTag = RoomMiniViewUpdateHelper.UpdateTag.Speaking
    }
}
