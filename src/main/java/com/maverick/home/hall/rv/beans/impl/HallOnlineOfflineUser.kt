/*
 * Adapts a user proto and its chat thread into a hall list item of view type 8. Its properties
 * read from the protos on every access. RecentlyOnline is satisfied through offlineTime, which
 * forwards the proto's offline timestamp. Equality and hashing use only the user id, so two items
 * for the same user match in sets, maps and list diffing even when their chat threads differ.
 */
package com.maverick.home.hall.rv.beans.impl

import com.maverick.base.proto.LobbyProto
import com.maverick.home.hall.rv.beans.BaseBean
import com.maverick.home.entity.RecentlyOnline
import com.maverick.base.util.Logger
import com.maverick.base.util.PreferenceUtils
import image.ImageLoader

open class HallOnlineOfflineUser(
    val userPB: LobbyProto.UserPB,
    val chatThread: LobbyProto.ChatThreadPB
) : BaseBean(8), RecentlyOnline {
    val userId: String
        get() {
            return userPB.uid
        }
    val nickName: String
        get() {
            return userPB.nickname
        }
    val profilePhoto: String
        get() {
            return userPB.profilePhoto
        }
    val smallProfilePhoto: String
        get() {
            return ImageLoader.getSmallUrl(userPB, 0, 1)
        }
    val relationship: Int
        get() {
            return userPB.relationship.toInt()
        }

    val unreadProfileChat: LobbyProto.ChatPB
        get() {
            // A default thread yields a default chat. Otherwise the first message's chat is taken,
            // and runCatching turns an empty message list into a default chat instead of an
            // exception.
            return if (chatThread == LobbyProto.ChatThreadPB.getDefaultInstance()) LobbyProto.ChatPB.getDefaultInstance() else kotlin.runCatching { chatThread.chatMessages.getMessages(0).chat }.getOrDefault(LobbyProto.ChatPB.getDefaultInstance())
        }
    val offlineState: Boolean
        get() {
            return userPB.userStatus == 1
        }

    val offlineTimestamp: Long
        get() {
            return userPB.offlineTimestamp
        }

    override val offlineTime: Long
        get() = offlineTimestamp

    val isAuthentication: Boolean
        get() = userPB.isAuthentication

    // The call-kit preference is only logged; any user who has not disabled calls can be called.
    val canCallKit: Boolean
        get() {
            return if (!userPB.disableCalled) {
                Logger.d(" -->inviteThroughCallKit() = ${PreferenceUtils.prefs().inRoomInviteThroughCallKit}")
                true
            } else {
                false
            }
        }

    val offlineUserOver24h: Boolean
        get() = System.currentTimeMillis() - offlineTimestamp > 24 * 60 * 60 * 1000 && offlineState

    val lastPlayGame : String
        get() = userPB.lastPlayGame

    override fun hashCode(): Int {
        return userId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        return if (other is HallOnlineOfflineUser) {
            userId == other.userId
        } else {
            false
        }
    }

}
