/*
 * Home list row of type 5 for a room seen through user, group and room protos, keyed by room id
 * with priority 20.
 */
package app.home.item

import com.maverick.base.proto.LobbyProto

class GroupRoomListItem constructor(
    val userPb: LobbyProto.UserPB,
    val hasGroup: Boolean,
    val groupPb: LobbyProto.GroupPB,
    val roomPb: LobbyProto.RoomPB
) : BaseListItem(5) {

    val groupId: String get() = groupPb.groupId

    val uid: String get() = userPb.uid

    init {
        key = roomPb.roomId
        priority = 20
    }

    /**
     * Derived from the group proto's id, not from the hasGroup constructor value.
     */
    fun hasGroup(): Boolean {
        return !groupId.isBlank()
    }

    override fun hashCode(): Int {
        return roomPb.roomId.hashCode() + uid.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return false
    }

}
