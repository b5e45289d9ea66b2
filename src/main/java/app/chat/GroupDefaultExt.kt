package app.chat

import com.maverick.base.database.entity.Group
import com.maverick.base.proto.LobbyProto

/** The group with no latest message (see GroupPB.toGroup). */
fun LobbyProto.GroupPB.toGroupDefault(): Group = toGroup()
