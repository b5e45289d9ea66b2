package app.event

import app.mapper.ProtoMapper
import com.maverick.base.proto.LobbyProto.UserPB
import com.maverick.base.thirdparty.RxBus

/**
 * Tells the screens that a user's data changed after the server sent a newer copy of it (a new
 * follow, a follow answer, a user coming online): a HeadRefreshEvent is posted with the user.
 * Users without an id are ignored.
 */
object UserUpdateHandler {

    fun onUserUpdated(user: UserPB?) {
        if (user == null || user.uid.isBlank()) {
            return
        }
        RxBus.getInstance().post(HeadRefreshEvent(ProtoMapper.toUser(user)))
    }

    fun updateUserInfo(user: UserPB?) = onUserUpdated(user)

    fun handleUserUpdate(user: UserPB?) = onUserUpdated(user)

    fun update(user: UserPB?) = onUserUpdated(user)
}
