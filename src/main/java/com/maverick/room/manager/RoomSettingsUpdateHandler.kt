/*
 * Applies a LockRoomEvent to the current room. It stores the lock type, copies the screen-sharing
 * flag into the room proto and records disableTeamUp as a pending seat lock. It then maps the lock
 * type to the group's privacy, plays the switch sound through RxBus and passes the event to each
 * listener's onReaction. It leaves the channel last, because the seat check needs the updated lock
 * state.
 */
package com.maverick.room.manager

import app.lobby.event.PlayRoomAudioEffectEvent
import com.maverick.base.modules.room.IRoomProvider
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import app.event.LockRoomEvent
import io.reactivex.functions.Consumer

class RoomSettingsUpdateHandler(private val roomManager: RoomManagerImpl) : Consumer<Any> {
    override fun accept(o: Any) {
        with(roomManager) {
            with(basicActionsDelegate) {
                val event = o as LockRoomEvent
                roomManager.roomLock.set(event.roomLockType)
                // The proto has no setter for this flag, so it is written through reflection.
                kotlin.runCatching {
                    // If the field is missing or inaccessible, runCatching swallows the failure
                    // and the remaining steps still run.
                    LobbyProto.RoomPB::class.java.getDeclaredField("enableScreenSharing_").apply {
                        isAccessible = true
                        set(roomManager.room, event.room.enableScreenSharing)
                    }
                }
                roomManager.isSeatLockPending.set(event.room.disableTeamUp)
                if (roomManager.hasGroupId()) {
                    // Lock type 0 sets privacy 2 and every other value sets 1. Nothing changes
                    // when there is no group id or when group is null.
                    if (event.roomLockType == 0) {
                        roomManager.group?.privacy = 2
                    } else {
                        roomManager.group?.privacy = 1
                    }
                }

                RxBus.getInstance().subject.onNext(PlayRoomAudioEffectEvent(IRoomProvider.sfxSwitchUri))
                roomManager.listeners.forEach {
                    it.onReaction(event)
                }

                // Leaves the RTC channel when the new lock no longer lets this user stay.
                if (!roomManager.isSeatingInMyRoom()) {
                    roomManager.leaveChannel()
                }
            }
        }
    }
}
