package com.maverick.common.group.data

import com.maverick.base.proto.LobbyProto

/**
 * One page of join requests for a group, as the server sends it.
 */
typealias GroupApplyList = LobbyProto.GroupAddApplyListPB
