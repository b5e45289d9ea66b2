/*
 * Predicate that looks up the activity's user through AppUserManager by uid (empty when absent)
 * and is true when the chosen relationship is 1; stored 0 with activity 1 gives true, stored 2
 * gives false.
 */
package com.maverick.home.fragment

import com.maverick.base.database.entity.AddFriendActivity
import com.maverick.base.manager.user.AppUserManager

object AddFriendsFragmentAcceptAllUsersUsersClosure3 : (AddFriendActivity) -> Boolean {
    override fun invoke(it: AddFriendActivity): Boolean {
        var uid = it.userPB?.uid ?: ""
        val user = AppUserManager.getUserById(uid, false)
        // The stored user's relationship wins unless it is 4 or 0
        return (if (user.relationship == 4 || user.relationship == 0) {
            it.relationship
        } else {
            user.relationship
        }) == 1
    }
}
