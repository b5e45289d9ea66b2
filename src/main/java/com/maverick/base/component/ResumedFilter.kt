/*
 * Predicate that passes items only while the delegate is enabled and RESUMED. Items other than
 * GroupJoinEvent make the cast throw.
 */
package com.maverick.base.component

import androidx.lifecycle.Lifecycle
import app.event.GroupJoinEvent
import io.reactivex.functions.Predicate

class ResumedFilter(
    private var delegate: NotificationInAppDelegate
) : Predicate<Any> {
    override fun test(p: Any): Boolean {
        val event = (p as GroupJoinEvent)
        return delegate.enabled && delegate.lifecycle.currentState == Lifecycle.State.RESUMED
    }
}
