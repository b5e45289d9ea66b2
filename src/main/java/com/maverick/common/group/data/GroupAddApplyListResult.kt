/*
 * Holds a list of mapped GroupAddApply items next to the raw list protobuf.
 */
package com.maverick.common.group.data

import com.maverick.base.proto.LobbyProto

data class GroupAddApplyListResult(
    val applies: List<GroupAddApply>,
    val raw: LobbyProto.GroupAddApplyListPB
)
