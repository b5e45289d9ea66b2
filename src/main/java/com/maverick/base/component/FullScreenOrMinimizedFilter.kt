/*
 * Passes a speak-apply aggregation event only while the room service reports full-screen mode or a
 * minimized room. The event's content is never read.
 */
package com.maverick.base.component

import app.event.RoomSpeakApplyAggregationEvent
import com.maverick.base.modules.RoomModule
import io.reactivex.functions.Predicate

object FullScreenOrMinimizedFilter : Predicate<RoomSpeakApplyAggregationEvent> {
  override fun test(item: RoomSpeakApplyAggregationEvent): Boolean {
    if (RoomModule.service.isFullScreen()) {
      return true
    }
    if (RoomModule.service.isRoomMinimized()) {
      return true
    }
    return false
  }
}
