/*
 * Filter for InstagramConnectEvent that passes only when the fragment's userId is the current
 * user. The event's fields are not read, but another type fails the cast.
 */
package com.maverick.profile.extentions

import com.maverick.base.util.UserManager
import com.maverick.profile.fragment.BaseUserProfileFragment
import events.InstagramConnectEvent
import io.reactivex.functions.Predicate

class ProfileEventPredicate(private val fragment: BaseUserProfileFragment) : Predicate<Any> {
    override fun test(value: Any): Boolean {
        val event = value as InstagramConnectEvent
        return UserManager.isCurrentUser(fragment.userId)
    }
}
