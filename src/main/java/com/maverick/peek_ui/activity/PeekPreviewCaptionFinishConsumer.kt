/*
 * Closes the caption preview activity with its exit transition whenever a JoinRoomEvent is
 * received.
 */
package com.maverick.peek_ui.activity

import com.maverick.base.event.JoinRoomEvent
import io.reactivex.functions.Consumer

// 退出
class PeekPreviewCaptionFinishConsumer(private val activity: PeekPreviewCaptionActivity) :
  Consumer<JoinRoomEvent> {

  override fun accept(event: JoinRoomEvent) {
    activity.finishAfterTransition()
  }
}
