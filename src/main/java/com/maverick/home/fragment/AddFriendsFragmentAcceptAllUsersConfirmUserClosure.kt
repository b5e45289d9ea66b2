/*
 * Predicate that is true only for activities whose activityType equals 17.
 */
package com.maverick.home.fragment

import com.maverick.base.database.entity.AddFriendActivity

object AddFriendsFragmentAcceptAllUsersConfirmUserClosure : (AddFriendActivity) -> Boolean {
    override fun invoke(activity: AddFriendActivity): Boolean {
        return activity.activityType == 17
    }
}
