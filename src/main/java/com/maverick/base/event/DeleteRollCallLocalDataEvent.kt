/*
 * Data event pairing an immutable rollCallId with a reassignable LobbyProto.UserPB deleteByUser.
 */
package com.maverick.base.event

import com.maverick.base.proto.LobbyProto

data class DeleteRollCallLocalDataEvent(val rollCallId: String, var deleteByUser: LobbyProto.UserPB)
