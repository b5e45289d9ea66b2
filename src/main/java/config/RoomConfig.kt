package config

import com.maverick.base.proto.LobbyProto
import com.maverick.common.utils.apply.manager.SpeakAppliesManager

/*
 * Apply-to-speak state of the current room, reached through the class name: the host's count of
 * pending applies and the signed-in user's own applies per room. The state lives in
 * SpeakAppliesManager (as the room_ui screens use it), so both agree.
 */
object RoomConfig {

    /** Number of pending applies to speak that the host sees. */
    @JvmStatic
    var pendingApplyCount: Int
        get() = SpeakAppliesManager.applyCount
        set(value) {
            SpeakAppliesManager.applyCount = value
        }

    @JvmStatic
    val speakNum: Int
        get() = SpeakAppliesManager.applyCount

    @JvmStatic
    val speakerCount: Int
        get() = SpeakAppliesManager.applyCount

    /**
     * Sets the pending count (negative counts become 0); with [needNotify] the new count is
     * posted to the listeners (SpeakAppliesUpdateEvent).
     */
    @JvmStatic
    @JvmOverloads
    fun updateSpeakNum(speakNum: Int, needNotify: Boolean = true) {
        if (needNotify) SpeakAppliesManager.updateApplyCount(speakNum)
        else SpeakAppliesManager.applyCount = maxOf(0, speakNum)
    }

    /** Posts the current pending count to the listeners. */
    @JvmStatic
    fun refreshPendingApplyCount() = SpeakAppliesManager.postUpdateEvent()

    /** Whether the signed-in user has a pending apply to speak in this room. */
    @JvmStatic
    fun hasAppliedToSpeak(roomId: String): Boolean = SpeakAppliesManager.hasRoomApply(roomId)

    @JvmStatic
    fun isApplied(roomId: String): Boolean = SpeakAppliesManager.hasRoomApply(roomId)

    @JvmStatic
    fun isApplyToSpeakAllowed(roomId: String): Boolean = SpeakAppliesManager.hasRoomApply(roomId)

    /** Whether applying to speak is closed for the user in [room] because an apply is pending. */
    @JvmStatic
    fun isSpeakRestricted(room: LobbyProto.RoomPB): Boolean = SpeakAppliesManager.hasRoomApply(room.roomId)

    /** Forgets the user's apply for this room (and posts the update). */
    @JvmStatic
    fun clearApplies(roomId: String) = SpeakAppliesManager.removeApplyHistory(roomId)

    /** An apply to speak in this room failed: it no longer counts as pending. */
    @JvmStatic
    fun onSpeakApplyFailed(roomId: String) = SpeakAppliesManager.removeApplyHistory(roomId)
}
