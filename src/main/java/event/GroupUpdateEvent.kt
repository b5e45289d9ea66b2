package event

import com.maverick.base.proto.LobbyProto

/**
 * A group was updated over MQTT; carries the group as the server sent it.
 */
class GroupUpdateEvent(val group: LobbyProto.GroupPB)
