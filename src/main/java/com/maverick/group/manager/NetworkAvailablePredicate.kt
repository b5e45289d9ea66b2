package com.maverick.group.manager

import app.event.UserFollowingEvent
import com.maverick.base.http.NetworkUtil
import io.reactivex.functions.Predicate as ItemPredicate

/**
 * Passes the event through only while the network is available. The event itself is ignored.
 */
object NetworkAvailablePredicate : ItemPredicate<UserFollowingEvent> {
    override fun test(item: UserFollowingEvent): Boolean {
        return NetworkUtil.isNetworkAvailable()
    }
}
