package event

import com.maverick.base.proto.LobbyProto

/**
 * Posted on RxBus when the server reports a duo match; carries the matched user.
 */
class MatchFoundEvent(val user: LobbyProto.UserPB)
