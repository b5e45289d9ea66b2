/*
 * Closes the reply activity with its exit transition whenever a JoinRoomEvent arrives.
 */
package com.maverick.peek_ui.activity

import com.maverick.base.event.JoinRoomEvent
import io.reactivex.functions.Consumer

class PeekReplyJoinRoomConsumer(private val activity: PeekReplyActivity) :
  Consumer<JoinRoomEvent> {

  override fun accept(event: JoinRoomEvent) {
    activity.finishAfterTransition()
  }
}
