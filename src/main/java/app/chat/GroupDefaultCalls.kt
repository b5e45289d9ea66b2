package app.chat

import com.maverick.base.database.entity.Chat
import com.maverick.base.database.entity.Group
import com.maverick.base.proto.LobbyProto

/*
 * Function forms of GroupPB.toGroupDefault (own file: on the JVM they share a signature with the
 * extension form).
 */

fun toGroupDefault(group: LobbyProto.GroupPB): Group = group.toGroup()

/**
 * GroupPB.toGroup called with a defaults mask: bit 1 set means "no latest message" whatever
 * [chat] is.
 */
fun toGroupDefault(group: LobbyProto.GroupPB, chat: Chat?, defaultsMask: Int): Group =
    group.toGroup(if (defaultsMask and 1 != 0) null else chat)
