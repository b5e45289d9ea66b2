/*
 * Passes a room request only while the delegate is enabled and its lifecycle is exactly RESUMED. A
 * state of STARTED or lower rejects it.
 */
package com.maverick.base.component

import androidx.lifecycle.Lifecycle
import app.event.RoomRequestEvent
import io.reactivex.functions.Predicate

class InAppResumedFilter(private val delegate: NotificationInAppDelegate) : Predicate<RoomRequestEvent> {
  override fun test(item: RoomRequestEvent): Boolean {
    return delegate.enabled && delegate.lifecycle.currentState == Lifecycle.State.RESUMED
  }
}
