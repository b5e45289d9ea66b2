/*
 * Closes PeekPreviewCaptionActivity with its exit transition on every LaunchRoomEvent it receives;
 * the event's fields are not read.
 */
package com.maverick.peek_ui.activity

import com.maverick.base.event.LaunchRoomEvent
import io.reactivex.functions.Consumer

class LaunchRoomFinishConsumer(private val activity: PeekPreviewCaptionActivity) : Consumer<LaunchRoomEvent> {
    override fun accept(event: LaunchRoomEvent) {
        activity.finishAfterTransition()
    }
}
