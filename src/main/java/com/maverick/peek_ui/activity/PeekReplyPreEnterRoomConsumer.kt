/*
 * Closes the reply activity with its exit transition on any PreEnterRoomEvent, null or not.
 */
package com.maverick.peek_ui.activity

import com.maverick.base.widget.tools.PreEnterRoomEvent
import io.reactivex.functions.Consumer

class PeekReplyPreEnterRoomConsumer(private val activity: PeekReplyActivity) :
  Consumer<PreEnterRoomEvent> {

  override fun accept(event: PreEnterRoomEvent?) {
    activity.finishAfterTransition()
  }
}
