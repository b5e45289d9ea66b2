/*
 * RxJava predicate that passes events only while the delegate is enabled and RESUMED.
 * Non-GroupCreatedEvent items make the cast throw.
 */
package com.maverick.base.component

import androidx.lifecycle.Lifecycle
import app.event.GroupCreatedEvent
import io.reactivex.functions.Predicate

class ResumedEventFilter(
    private var delegate: NotificationInAppDelegate
) : Predicate<Any> {
    override fun test(e: Any): Boolean {
        val event = (e as GroupCreatedEvent)
        return delegate.enabled && delegate.lifecycle.currentState == Lifecycle.State.RESUMED
    }
}
