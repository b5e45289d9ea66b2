/*
 * On a RelationshipUpdatedEvent, converts only the first user in userList with
 * ProtoMapper.toUserPB and passes it, wrapped in a LobbyFriendBean, to updateMayKnowInfo.
 */
package com.maverick.profile.extentions

import com.maverick.base.event.RelationshipUpdatedEvent
import com.maverick.common.explore.data.LobbyFriendBean
import com.maverick.profile.fragment.UserProfileFragment
import io.reactivex.functions.Consumer
import app.mapper.ProtoMapper

class RelationshipUpdatedConsumer(private val fragment: UserProfileFragment) : Consumer<Any?> {
    override fun accept(`object`: Any?) {
        val value = `object` as RelationshipUpdatedEvent
        runCatching {
            // An empty list does nothing, and mapping or update errors are swallowed by
            // runCatching.
            if (value.userList.isNotEmpty()) {
                fragment.updateMayKnowInfo(LobbyFriendBean(ProtoMapper.toUserPB(value.userList[0])))
            }
        }
    }
}
