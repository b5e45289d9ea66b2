package app.event

import com.maverick.base.proto.LobbyProto.ChatPB
import com.maverick.base.proto.LobbyProto.RoomPB

/**
 * Someone applied to speak in [room]; [chat] carries the applicant and the text to show.
 */
class RoomSpeakApplyAggregationEvent(val room: RoomPB, val chat: ChatPB)
