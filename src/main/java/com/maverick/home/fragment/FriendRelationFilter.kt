/*
 * Accepts a friend bean only when MayKnowFriendManager.userMap holds its uid with relationship 2
 * or 3; unknown uids are rejected. The private constructor leaves the companion's single shared
 * instance.
 */
package com.maverick.home.fragment

import com.maverick.common.explore.data.LobbyFriendBean
import com.maverick.home.manager.MayKnowFriendManager
import java.util.function.Predicate

class FriendRelationFilter private constructor(): Predicate<LobbyFriendBean> {

    override fun test(t: LobbyFriendBean): Boolean {
        val userPB=MayKnowFriendManager.userMap[t.uid]
        return  userPB?.run{
            this.relationship.toInt() in intArrayOf(2, 3)
        }?:false

    }
    companion object{
        val instance=FriendRelationFilter()
    }
}
