/*
 * Filter that passes a UserFollowingEvent only when NetworkUtil reports the network available; the
 * event's contents are never checked.
 */
package com.maverick.group.manager

import app.event.UserFollowingEvent
import com.maverick.base.http.NetworkUtil
import io.reactivex.functions.Predicate

object NetworkAvailablePredicate : Predicate<UserFollowingEvent> {
    override fun test(item: UserFollowingEvent): Boolean {
        return NetworkUtil.isNetworkAvailable()
    }
}
