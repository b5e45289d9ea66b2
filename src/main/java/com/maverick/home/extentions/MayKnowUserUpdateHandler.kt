/*
 * Consumer for user events that always logs the cached and incoming relationship, then acts only
 * if the user is cached and canFollow() holds for the cached copy. It then updates the user
 * manager and the cached user's relationship. If the user also appears in HomeModule's may-know
 * lobby friend list, it swaps in the new proto and broadcasts a one-user RelationshipUpdatedEvent.
 */
package com.maverick.home.extentions

import com.maverick.base.database.entity.User
import com.maverick.base.event.RelationshipUpdatedEvent
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.HomeModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.AppendedValueLogger
import com.maverick.base.util.LogUtil
import com.maverick.common.explore.data.LobbyFriendBean
import com.maverick.home.fragment.HomeFragment
import app.event.UserEvent
import app.chat.canFollow
import app.mapper.ProtoMapper
import io.reactivex.functions.Consumer

internal class MayKnowUserUpdateHandler(private val homeFragment: HomeFragment) : Consumer<UserEvent> {
    override fun accept(t: UserEvent) {
        val oldUser = AppUserManager.getCachedUser(t.userPb.uid)
        val canFollow = (oldUser != null) && oldUser.canFollow()
        // -8 is used only in the log line when no cached user exists, and it feeds no decision.
        val localUserRelationship = if (oldUser == null) -8 else oldUser.relationship
        val relationshipInt = t.userPb.relationship.toInt()
        // the relationship value is appended by the logger itself
        val msg = StringBuilder("binds:  UpdateMayKnowUserEvent  ").append(canFollow)
            .append(" &&& localUserRelationship = ").append(localUserRelationship)
            .append(" &&& relationship = ")
        AppendedValueLogger.logRelationship(msg, relationshipInt, homeFragment.tagName)
        // canFollow was computed from the cached user before any update, so the old relationship
        // decides whether anything changes.
        if (canFollow) {
            oldUser?.also {
                // The user manager is updated first, and then the cached object's relationship
                // field is set directly.
                AppUserManager.updateUserForOthersAcceptMyFollow(ProtoMapper.toUserWithFlag(t.userPb))
                oldUser.relationship = t.userPb.relationship.toInt()
                val andChange = HomeModule.getService().getMayKnowLobbyFriend().firstOrNull { it is LobbyFriendBean && it.uid == t.userPb.uid }
                // Returns here when no may-know lobby friend has this uid, and the cache updates
                // above still stand.
                val existLobbyFriend = andChange ?: return
                LogUtil.info(homeFragment.tagName, "binds:  UpdateMayKnowUserEvent  update")
                // The is-check smart-casts the found item so its userPB can be assigned.
                if (existLobbyFriend is LobbyFriendBean) {
                    existLobbyFriend.userPB = t.userPb
                    val relationshipUpdatedList = mutableListOf<User>()
                    relationshipUpdatedList.add(ProtoMapper.toUserWithFlag(t.userPb))
                    // RelationshipUpdatedHandler in this package consumes this event type and
                    // reads only the first user in the list.
                    RxBus.getInstance().post(RelationshipUpdatedEvent(relationshipUpdatedList))
                }
            }
        } else {
            return
        }
    }
}
