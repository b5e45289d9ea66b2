/*
 * RxJava predicate that passes events only while the delegate is enabled and its lifecycle is
 * RESUMED. The cast throws for anything other than a FollowingOnlineEvent.
 */
package com.maverick.base.component

import androidx.lifecycle.Lifecycle
import com.maverick.base.event.FollowingOnlineEvent
import io.reactivex.functions.Predicate

class FollowingOnlineFilter(
    private var delegate: NotificationInAppDelegate
) : Predicate<Any> {
    override fun test(e: Any): Boolean {
        val event = (e as FollowingOnlineEvent)
        return delegate.enabled
                && delegate.lifecycle.currentState == Lifecycle.State.RESUMED
    }
}
