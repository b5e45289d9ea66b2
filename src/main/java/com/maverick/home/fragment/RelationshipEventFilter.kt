/*
 * Matches only the friend bean whose uid equals the userId of the RelationshipUpdatedEvent given
 * at construction.
 */
package com.maverick.home.fragment

import com.maverick.base.event.RelationshipUpdatedEvent
import com.maverick.common.explore.data.LobbyFriendBean
import java.util.function.Predicate

class RelationshipEventFilter(val event: RelationshipUpdatedEvent) : Predicate<LobbyFriendBean> {
    override fun test(t: LobbyFriendBean): Boolean {
        return t.uid ==event.userId
    }

}
