package app.jump

import android.content.Context
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import com.maverick.base.util.RoomIdCallBack

/**
 * Result of resolving a shared room link: the room is joined (a campus room, lock 4, as such),
 * a link without a room opens the user's profile.
 */
class DeepLinkSceneCallback(
    private val checker: DeepLinkChecker,
    private val fromPush: Boolean,
    private val context: Context
) : RoomIdCallBack {

    private val source: String
        get() = if (fromPush) "FromNotifications" else "DeepLink"

    override fun onRoomId(roomId: String, isGroup: Boolean, roomLock: Int) {
        LogUtil.info(checker.tag, "onRoomId()---   roomId = $roomId  isGroup = $isGroup  roomLock = $roomLock")
        if (roomLock == CAMPUS_ROOM_LOCK) {
            checker.helper.toCampusRoom(0, source, "DeepLink", roomId, 0, 2)
        } else {
            checker.helper.toRoom(source, "DeepLink", roomId, 0, 2)
        }
    }

    override fun onUserFound(user: LobbyProto.UserPB) {
        checker.helper.openUserProfile(context, user.uid)
    }

    override fun onDismiss() {
        LogUtil.info(checker.tag, "onDismiss()---   nothing to open")
    }

    companion object {
        const val CAMPUS_ROOM_LOCK = 4
    }
}
