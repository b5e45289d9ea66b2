package app.event

import com.maverick.base.proto.LobbyProto

/**
 * 弹窗语音邀请
 */
data class ShowPopInviteRoomSpeakEvent(var response: LobbyProto.MQTTResponse)
