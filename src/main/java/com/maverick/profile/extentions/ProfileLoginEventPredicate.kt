/*
 * Filter for DeleteMyPictureEvent that passes only when the fragment's userId is the current user.
 * The event's fields are not read, but another type fails the cast.
 */
package com.maverick.profile.extentions

import com.maverick.base.util.UserManager
import com.maverick.profile.fragment.BaseUserProfileFragment
import io.reactivex.functions.Predicate
import pictures.DeleteMyPictureEvent

class ProfileLoginEventPredicate(private val fragment: BaseUserProfileFragment) : Predicate<Any> {
    override fun test(value: Any): Boolean {
        val event = value as DeleteMyPictureEvent
        return UserManager.isCurrentUser(fragment.userId)
    }
}
