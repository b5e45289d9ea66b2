package app.event

import com.maverick.base.proto.LobbyProto.UserPB

/**
 * [user] joined [groupId]. [notify] is true when the current user is a member of that group, so
 * the join is worth a banner.
 */
class GroupJoinEvent(val groupId: String, val user: UserPB?, val notify: Boolean)
