/*
 * Data event with a fixed rollCallId and a mutable deleteByUser LobbyProto.UserPB.
 */
package com.maverick.base.event

import com.maverick.base.proto.LobbyProto

data class DeleteRollCallOnlineEvent(val rollCallId: String, var deleteByUser: LobbyProto.UserPB)
