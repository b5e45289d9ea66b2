/*
 * Passes an at-message only when the delegate is enabled, its lifecycle is exactly RESUMED and the
 * event's type is 0. Any other type fails.
 */
package com.maverick.base.component

import androidx.lifecycle.Lifecycle
import app.event.AtMessageEvent
import io.reactivex.functions.Predicate

class ResumedZeroCodeFilter(private val delegate: NotificationInAppDelegate) : Predicate<AtMessageEvent> {
  override fun test(item: AtMessageEvent): Boolean {
    return delegate.enabled && delegate.lifecycle.currentState == Lifecycle.State.RESUMED && item.type == 0
  }
}
