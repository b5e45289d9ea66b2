package com.maverick.room.manager

import app.lobby.event.PlayRoomAudioEffectEvent
import com.maverick.base.modules.room.IRoomProvider
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import events.RoomSettingsUpdateEvent
import io.reactivex.functions.Consumer

/**
 * Applies a settings update to the current room, then notifies listeners.
 */
class RoomSettingsUpdateHandler(private val roomManager: RoomManagerImpl) : Consumer<Any> {
    override fun accept(o: Any) {
        with(roomManager) {
            with(basicActionsDelegate) {
                val event = o as RoomSettingsUpdateEvent
                // The lock is stored before listeners are told about the change.
                getRoomManager().roomLock.set(event.lockType)
                // The proto has no setter for this flag, so it is written through reflection.
                kotlin.runCatching {
                    // A failed reflective write is ignored, and the remaining settings are still
                    // applied.
                    LobbyProto.RoomPB::class.java.getDeclaredField("enableScreenSharing_").apply {
                        isAccessible = true
                        set(getRoomManager().room, event.room.enableScreenSharing)
                    }
                }
                getRoomManager().isSeatLockPending.set(event.room.disableTeamUp)
                // Only grouped rooms map the lock: lock type 0 sets privacy 2, any other value
                // sets 1.
                if (getRoomManager().hasGroupId()) {
                    if (event.lockType == 0) {
                        getRoomManager().group?.privacy = 2
                    } else {
                        getRoomManager().group?.privacy = 1
                    }
                }

                // A switch sound plays on every settings update.
                RxBus.getInstance().subject.onNext(PlayRoomAudioEffectEvent(IRoomProvider.sfxSwitchUri))
                getRoomManager().getListeners().forEach {
                    it.onRoleChanged(event)
                }

                // Leaves the RTC channel only when the event asks for it.
                if (event.needLeaveChannel()) {
                    getRoomManager().getRoomId2()
                    getRoomManager().leaveRtcChannel()
                }
            }
        }
    }
}
