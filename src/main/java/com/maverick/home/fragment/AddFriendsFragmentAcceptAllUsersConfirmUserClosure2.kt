/*
 * Maps an activity to its user's uid, or null when userPB is null.
 */
package com.maverick.home.fragment

import com.maverick.base.database.entity.AddFriendActivity

object AddFriendsFragmentAcceptAllUsersConfirmUserClosure2 : (AddFriendActivity) -> String? {
    override fun invoke(activity: AddFriendActivity): String? {
        return activity.userPB?.uid
    }
}
