/*
 * Wraps a LobbyProto.UserPB as a BaseNotification and exposes its fields through read-only
 * getters. Each getter reads userPB again on every access, so nothing is cached here.
 */
package com.maverick.base.entity

import com.maverick.base.proto.LobbyProto

class NotificationContactUser(val userPB: LobbyProto.UserPB) :
    com.maverick.base.entity.BaseNotification() {

    val avatar: String
        get() = userPB.profilePhoto

    val contactName: String
        get() = userPB.contactName

    val name: String
        get() = userPB.nickname

    val phoneNumber: String
        get() = userPB.phoneNumber

    val recommendReason: String
        get() = userPB.recommendReason

    /**
     * Passes the proto's offlineTimestamp through unchanged, with no unit conversion.
     */
    val time: Long
        get() = userPB.offlineTimestamp

    val user_id: String
        get() = userPB.uid

}
