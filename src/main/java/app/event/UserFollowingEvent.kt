/*
 * Derives room, user and action fields from an MQTTResponse, choosing the source by topic. When
 * the topic contains "user_activity", uid comes from the topic and user is rebuilt from
 * AppUserManager. Otherwise both come straight from response.user. Every getter recomputes on each
 * access.
 */
package app.event

import app.mapper.ProtoMapper
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.proto.LobbyProto.RoomPB
import com.maverick.base.proto.LobbyProto.UserPB

data class UserFollowingEvent(val topic: String, val response: MQTTResponse) {
    val room: RoomPB get() = response.room
    val roomId: String get() = room.roomId


    val typeValue: Int get() = response.typeValue

    /**
     * In the user_activity branch this fetches the user by uid, copies lockMyself from the
     * response onto it, then maps it through ProtoMapper. That fetch repeats on every read.
     */
    val user: UserPB
        get() = if (topic.contains("user_activity")) {
            AppUserManager.getUserById(uid, false).apply {
                lockMySelf = response.user.lockMyself
            }.let { ProtoMapper.toUserPB(it) }
        } else {
            response.user
        }

    // the topic carries the uid after its 14-character prefix
    val uid: String
        get() = if (topic.contains("user_activity")) {
            topic.substring(14)
        } else {
            user.uid
        }


    /**
     * Maps typeValue 9 to 1; any other value, for example 3, gives 2.
     */
    val actionType: Int get() = if (typeValue == 9) 1 else 2

    companion object {
        @JvmField
        var count: Int = 0
    }
}
