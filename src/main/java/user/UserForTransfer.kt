package user

import com.maverick.base.database.entity.User
import com.maverick.base.proto.LobbyProto

/**
 * The part of a user sent along with a message that mentions them: id and nickname.
 */
fun User.userForTransfer(): LobbyProto.UserPB.Builder {
    return LobbyProto.UserPB.newBuilder()
        .setUid(uid)
        .setNickname(nickname)
}
