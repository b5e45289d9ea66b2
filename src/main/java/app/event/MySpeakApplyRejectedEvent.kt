package app.event

import com.maverick.base.proto.LobbyProto

/**
 * 我的发言申请被拒绝
 */
data class MySpeakApplyRejectedEvent(var roomPB: LobbyProto.RoomPB) {
}
