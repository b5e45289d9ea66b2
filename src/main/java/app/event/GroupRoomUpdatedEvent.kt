package app.event

import com.maverick.base.proto.LobbyProto.GroupPB

/**
 * A group's settings changed on the server (for example its managers); [group] is the new state.
 */
class GroupRoomUpdatedEvent(val group: GroupPB) {
    val groupPb: GroupPB
        get() = group
}
