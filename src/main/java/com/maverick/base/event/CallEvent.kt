package com.maverick.base.event

import com.maverick.base.proto.LobbyProto

/**
 * Wraps a LobbyProto.UserPB with an isSip flag defaulting to false.
 */
class CallEvent(val userPB: LobbyProto.UserPB, val isSip: Boolean = false)
