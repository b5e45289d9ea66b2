/*
 * Runnable that blanks the helper's nickname and profilePhoto and sets updateTag to
 * NobodySpeaking, which UpdateEventConsumer handles at its next event.
 */
package app.room.miniview

import com.maverick.room_ui.helper.RoomMiniViewUpdateHelper

class ResetSpeakerStateTask(private val helper: RoomMiniViewUpdateHelper) : Runnable {
    override fun run() {
        helper.nickname = ""
        helper.profilePhoto = ""
        helper.updateTag = RoomMiniViewUpdateHelper.UpdateTag.NobodySpeaking
    }
}
