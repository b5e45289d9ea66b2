/*
 * Passes a speak-apply aggregation event only while the delegate is enabled and its lifecycle
 * state is exactly RESUMED. The event itself is not examined.
 */
package com.maverick.base.component

import androidx.lifecycle.Lifecycle
import app.event.RoomSpeakApplyAggregationEvent
import io.reactivex.functions.Predicate

class ResumedStateFilter(private val delegate: NotificationInAppDelegate) :
  Predicate<RoomSpeakApplyAggregationEvent> {

  override fun test(item: RoomSpeakApplyAggregationEvent): Boolean {
    return delegate.enabled && delegate.lifecycle.currentState == Lifecycle.State.RESUMED
  }
}
