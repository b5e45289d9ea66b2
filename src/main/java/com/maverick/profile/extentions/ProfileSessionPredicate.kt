/*
 * Filter for UpdateProfileEvent that passes only when the fragment's userId is the current user.
 * The event's fields are unused, but another type fails the cast.
 */
package com.maverick.profile.extentions

import app.event.UpdateProfileEvent
import com.maverick.base.util.UserManager
import com.maverick.profile.fragment.BaseUserProfileFragment
import io.reactivex.functions.Predicate

class ProfileSessionPredicate(private val fragment: BaseUserProfileFragment) : Predicate<Any> {
    override fun test(value: Any): Boolean {
        val event = value as UpdateProfileEvent
        return UserManager.isCurrentUser(fragment.userId)
    }
}
