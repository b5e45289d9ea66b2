/*
 * Filters RemoveUserEvent by whether the shown follow list belongs to the current user, ignoring
 * the event's content. A null userId throws.
 */
package com.maverick.profile.fragment

import com.maverick.base.event.RemoveUserEvent
import com.maverick.base.util.UserManager
import io.reactivex.functions.Predicate

class FollowIdValidPredicate(val fragment: FollowFragment) : Predicate<RemoveUserEvent> {
    override fun test(t: RemoveUserEvent): Boolean {
        return UserManager.isCurrentUser(fragment.followViewModel.userId!!)
    }

}
