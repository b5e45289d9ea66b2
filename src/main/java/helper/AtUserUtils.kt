package helper

import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.StringUtils

/* @mention helpers reached through the class name. */
object AtUserUtils {

    /** Whether the signed-in user is among the users mentioned in a message. */
    @JvmStatic
    fun containsCurrentUser(atUsers: List<LobbyProto.UserPB>?): Boolean = StringUtils.isCurrentUserMentioned(atUsers)
}
