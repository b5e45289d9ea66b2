/*
 * Sends a room join-lock update. setLocked stores the flag and returns this so calls can be
 * chained. generateChatPbInternal adds a RoomPB to the base chat builder, using ownerId as the
 * room id and the flag as joinLock.
 */
package com.maverick.mtask.param

import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MessageType

open class LockRoomParam : BaseChatParam() {
    /**
     * Defaults to false, so a param never passed to setLocked asks for an unlocked room.
     */
    private var locked = false

    override fun getMessageType(): Int {
        return MessageType.MESSAGE_TYPE_ROOM_JOIN_LOCK_UPDATE.value
    }

    override fun getTaskType(): Int {
        return 2
    }

    override fun generateChatPbInternal(): LobbyProto.ChatPB.Builder? {
        val builder = super.generateChatPbInternal()
        // If the base returns null, no room is added and null is passed on.
        builder?.let {
            builder.setRoom(
                LobbyProto.RoomPB.newBuilder()
                    .setRoomId(ownerId)
                    .setJoinLock(locked)
            )
        }
        return builder
    }

    fun setLocked(locked: Boolean): LockRoomParam {
        this.locked = locked
        return this
    }

}
