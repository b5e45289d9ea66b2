/*
 * Filter for GooglePaySuccessEvent that passes only when the fragment's userId is the current
 * user. The event's fields are not read, but another type fails the cast.
 */
package com.maverick.profile.extentions

import com.maverick.base.event.GooglePaySuccessEvent
import com.maverick.base.util.UserManager
import com.maverick.profile.fragment.UserProfileFragment
import io.reactivex.functions.Predicate

class GooglePaySuccessPredicate(private val fragment: UserProfileFragment) : Predicate<Any> {
    override fun test(value: Any): Boolean {
        val event = value as GooglePaySuccessEvent
        return UserManager.isCurrentUser(fragment.userId)
    }
}
