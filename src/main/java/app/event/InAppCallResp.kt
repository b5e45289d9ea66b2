package app.event

import com.maverick.base.proto.LobbyProto

/**
 * app 内 响铃平响应的事件
 */
data class InAppCallResp(val user: LobbyProto.UserPB, val roomId: String, val answered: Boolean)
