/*
 * Maps a LobbyProto.UserPB to a CatchUpCallUser, copying its profile fields plus the catch-up call
 * enabled flag and frequency.
 */
package com.maverick.common.home

import com.maverick.base.proto.LobbyProto
import app.chat.CatchUpCallUser

object CatchUpUserMapper {
fun convertUser(pb: LobbyProto.UserPB): CatchUpCallUser {
    // When phoneNumber is blank, for example " ", originalPhoneNumber is used instead, even if it
    // is blank too.
    return CatchUpCallUser(
        userId = pb.uid,
        nickName = pb.nickname,
        handle = pb.handle,
        profilePhoto = pb.profilePhoto,
        catchUpCallEnable = pb.catchUpCall.enabled,
        catchUpCallFrequency = pb.catchUpCall.frequency,
        userType = pb.userType,
        phoneNumber = pb.phoneNumber.ifBlank { pb.originalPhoneNumber }
    )
}
}
