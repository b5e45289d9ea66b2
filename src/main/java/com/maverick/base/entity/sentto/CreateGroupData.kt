/*
 * Holds a timestamp, an avatar id and a list of users. uniTag is the timestamp as text, set once
 * at construction.
 */
package com.maverick.base.entity.sentto

import com.maverick.base.proto.LobbyProto

data class CreateGroupData(val timeStamp: Long, val createGroupAvatarId: Int,
                           var users: MutableList<LobbyProto.UserPB> = ArrayList()
) {
    val uniTag = timeStamp.toString()
    /**
     * Joins nicknames with commas: users A and B give "A,B", and an empty list gives "".
     */
    fun getName() : String {
        var name = ""
        users.forEachIndexed { index, userPB ->
            name += (if (index == 0) "" else ",") + userPB.nickname
        }
        return name
    }
}
