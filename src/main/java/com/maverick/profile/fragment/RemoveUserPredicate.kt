/*
 * Matches any user whose uid equals the event user's uid, for use with removeIf over a user list.
 */
package com.maverick.profile.fragment

import com.maverick.base.database.entity.User
import com.maverick.base.event.RemoveUserEvent
import java.util.function.Predicate

class RemoveUserPredicate(val event: RemoveUserEvent) : Predicate<User> {
    override fun test(t: User) = t.uid == event.user.uid

}
