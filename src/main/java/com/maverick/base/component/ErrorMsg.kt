/*
 * Parsed join error. Defaults give an empty type and content, UNRECOGNIZED reason and zero
 * friends.
 */
package com.maverick.base.component

import com.maverick.base.proto.LobbyProto

data class ErrorMsg(
    val type: String = "",
    val content: String = "",
    val reason: LobbyProto.JOIN_ERROR = LobbyProto.JOIN_ERROR.UNRECOGNIZED,
    val friendCount: Int = 0,
)
