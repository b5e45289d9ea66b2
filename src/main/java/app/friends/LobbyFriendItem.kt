/*
 * List item wrapping a UserPB, identified by that user's uid.
 */
package app.friends

import com.maverick.base.proto.LobbyProto

class LobbyFriendItem(val userPB: LobbyProto.UserPB) : IgnoreItem() {
    val uid: String
        get() = userPB.uid

    /**
     * Equality and hash both use uid only, so entries for the same user collapse in sets.
     */
    override fun equals(other: Any?): Boolean {
        return other is LobbyFriendItem && other.uid == uid
    }

    override fun hashCode(): Int {
        return uid.hashCode()
    }
}
