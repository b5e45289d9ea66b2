/*
 * Row of type 3 pairing a user proto with a chat thread, reading status, relationship and offline
 * time from the user.
 */
package app.home.item

import com.maverick.base.proto.LobbyProto
import com.maverick.home.entity.RecentlyOnline

class RecentlyOnlineUserItem constructor(
    val userPb: LobbyProto.UserPB,
    val chatThread: LobbyProto.ChatThreadPB
) :
    BaseListItem(3), RecentlyOnline {
    val uid: String get() = userPb.uid

    /**
     * Online only when userStatus is exactly 1; any other value counts as offline.
     */
    val isOnline: Boolean get() = userPb.userStatus == 1

    val relationship: Int get() = userPb.relationship.toInt()

    override val offlineTime: Long get() = userPb.offlineTimestamp

    override fun hashCode(): Int {
        return uid.hashCode()
    }


    override fun equals(other: Any?): Boolean {
        return false
    }

}
