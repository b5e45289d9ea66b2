/*
 * Lobby item wrapping a user proto, with accessors for uid, nickname, relationship and status.
 */
package app.roomitem

import com.maverick.base.proto.LobbyProto.UserPB

class LobbyUserInfo(val user: UserPB) : LobbyItem() {
    /**
     * Local UI state only; setting it leaves the proto unchanged.
     */
    var selected = false
    fun getRelationship() = user.relationship.toInt()

    fun getUid(): String = user.uid

    fun getNickname(): String = user.nickname

    fun getUserStatus() = user.userStatus

    /**
     * True only when the proto's status equals 2; any other value returns false.
     */
    fun isOnline() = getUserStatus() == 2
}
