/*
 * Mutable model for an in-app message that callers fill by setting fields and then read through
 * derived getters. Those getters prefer the explicit overrides (group photo, title) when they are
 * non-empty and otherwise fall back to the sender UserPB. userInfoIsEmpty also queries
 * AppUserManager on every read.
 */
package com.maverick.base.entity

import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto

open class NotificationInAppMsg {
    var user: LobbyProto.UserPB = LobbyProto.UserPB.getDefaultInstance()
    var showTitle: String = ""
    var subTitle: String = ""
    var showPrivateChatNotify: Boolean = false
    var groupProfilePhoto: String = ""
    var chatId = ""

    val nickName: String
        get() = user.nickname
    val profilePhoto: String
        get() = groupProfilePhoto.ifEmpty {
            user.profilePhoto
        }
    val title
        get() = showTitle.ifEmpty {
            nickName
        }
    val userId: String
        get() = user.uid

    val userInfoIsEmpty
        get() = run {
            // True only when both the proto's photo and the AppUserManager record for the same uid
            // have no photo. The second lookup runs only if the first check is true.
            true == user.profilePhoto.isNullOrEmpty() && true == AppUserManager.getUserById(user.uid)
                .profilePhoto.isNullOrEmpty()
        }

}
