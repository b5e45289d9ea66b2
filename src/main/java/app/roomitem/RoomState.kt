/*
 * Mutable view state for one user's room: the user, room, group, chat thread, recommendation data
 * and seat protobufs, plus sort order, expansion and per-uid seat data.
 */
package app.roomitem

import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto

class RoomState(var user: LobbyProto.UserPB,
                var room: LobbyProto.RoomPB,
                var group: LobbyProto.GroupPB = LobbyProto.GroupPB.getDefaultInstance(),
                val chatThread: LobbyProto.ChatThreadPB =  LobbyProto.ChatThreadPB.getDefaultInstance(),
                var recommendData: LobbyProto.RecommendData = LobbyProto.RecommendData.getDefaultInstance(),
                var seatPB: LobbyProto.SeatPB = LobbyProto.SeatPB.getDefaultInstance()) {

    val roomGroupId: String
        get() = room.groupId

    var sortOrder: Int = 0
    var initialized: Boolean = true

    /**
     * Tries the group from GroupModule by the room's group id, then this group, then the room's
     * embedded group; blank names fall through, so the last may still be blank.
     */
    val groupName: String
        get() {
            val group = GroupModule.service.getGroupById(roomGroupId)
            if (!group.name.isBlank()) return group.name
            if (!this.group.name.isBlank()) return this.group.name
            return this.room.group.name
        }

    val userNickname: String
        get() = user.nickname

    val offlineTimestamp: Long
        get() = user.offlineTimestamp

    val roomId: String
        get() = room.roomId

    val userUid: String
        get() = user.uid

    /**
     * Only a userStatus of exactly 1 counts as online.
     */
    val isOnline: Boolean
        get() = user.userStatus == 1
    val seatsByUid = HashMap<String, SeatInfo>()

    var expanded: Boolean = false
}
