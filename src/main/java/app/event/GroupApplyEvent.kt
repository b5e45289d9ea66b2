package app.event

import com.maverick.base.proto.LobbyProto.GroupPB

/**
 * Someone applied to join [groupPB]; the group manager refreshes its cached copy.
 */
class GroupApplyEvent(val groupPB: GroupPB)
