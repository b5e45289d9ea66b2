/*
 * Closes the reply activity with its exit transition on any LaunchRoomEvent, including a null one.
 */
package com.maverick.peek_ui.activity

import com.maverick.base.event.LaunchRoomEvent
import io.reactivex.functions.Consumer

class PeekReplyLaunchRoomConsumer(private val activity: PeekReplyActivity) :
  Consumer<LaunchRoomEvent> {

  override fun accept(launchRoomEvent: LaunchRoomEvent?) {
    activity.finishAfterTransition()
  }
}
