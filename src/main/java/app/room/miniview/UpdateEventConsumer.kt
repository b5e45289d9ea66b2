/*
 * Runs a small state machine on the helper for each incoming event, chosen by helper.updateTag.
 * JoinRoom, Speaking and NobodySpeaking each notify helper.updateListener and move the tag or
 * flags on. Any other tag does nothing. A non-HeartBeatEvent item throws on the cast.
 */
package app.room.miniview

import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.room_ui.helper.RoomMiniViewUpdateHelper
import io.reactivex.functions.Consumer

class UpdateEventConsumer(private val helper: RoomMiniViewUpdateHelper) : Consumer<Any> {
    override fun accept(obj: Any) {
        val event = obj as HeartBeatEvent
        LogUtil.debug("-lastSeatNickname=" + helper.nickname + "------hostNickName=---" + helper.updateTag.name + "---" + helper.hostPresent + "---" + helper.speakerQueue.size)
        when (helper.updateTag) {
            RoomMiniViewUpdateHelper.UpdateTag.JoinRoom -> {
                helper.hostPresent = true
                helper.updateListener.onUpdateJoinRoom(helper.speakerQueue)
                // Drops the queue head after the listener has seen the queue. speakerQueue[0]
                // throws when the queue is empty, so JoinRoom needs at least one entry. With two
                // entries, one remains, the tag becomes None and a speaking update is scheduled.
                // With one entry, the queue empties and updateNobodySpeakingTag runs.
                helper.speakerQueue.remove(helper.speakerQueue[0])
                if (helper.speakerQueue.size == 0) {
                    helper.updateNobodySpeakingTag(false)
                } else {
                    helper.updateTag = RoomMiniViewUpdateHelper.UpdateTag.None
                    helper.scheduleSpeakingUpdate()
                }
            }
            RoomMiniViewUpdateHelper.UpdateTag.Speaking -> {
                // paused stays true until something such as ClearSpeakingFlagTask resets it.
                helper.paused = true
                helper.updateListener.onUpdateSpeaking()
                helper.updateNobodySpeakingTag(true)
            }
            RoomMiniViewUpdateHelper.UpdateTag.NobodySpeaking -> {
                helper.updateTag = RoomMiniViewUpdateHelper.UpdateTag.None
                helper.updateListener.onUpdateNobodySpeaking()
            }
            else -> {
            }
        }
    }
}
