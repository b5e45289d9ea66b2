/*
 * Mutable holder whose fields are copied from a user proto by fromUserPb.
 */
package com.maverick.home.hall.rv.beans.impl

import com.maverick.base.proto.LobbyProto

class OnlineUser {
    var uid: String? = null
    var name: String? = null
    var nickname: String? = null
    var headUrl: String? = null
    var brief_intro: String? = null

    var userPB: LobbyProto.UserPB? = null

    fun fromUserPb(userPB: LobbyProto.UserPB?) {
        // A null proto leaves every field, including the stored proto, as it was.
        userPB?.let { it ->
            this.userPB = it
            uid = it.uid
            name = it.username
            nickname = it.nickname
            headUrl = it.profilePhoto
            brief_intro = it.briefIntro
        }

    }
}
