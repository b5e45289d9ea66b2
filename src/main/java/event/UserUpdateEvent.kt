package event

import com.maverick.base.proto.LobbyProto

/**
 * A user's profile changed (for example catch-up calls were turned on); carries the updated user.
 */
class UserUpdateEvent(val user: LobbyProto.UserPB)
