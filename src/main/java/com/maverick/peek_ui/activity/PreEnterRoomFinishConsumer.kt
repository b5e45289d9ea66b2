/*
 * Closes PeekPreviewCaptionActivity with finishAfterTransition on every PreEnterRoomEvent, so the
 * caption screen leaves with its exit transition.
 */
package com.maverick.peek_ui.activity

import com.maverick.base.widget.tools.PreEnterRoomEvent
import io.reactivex.functions.Consumer

class PreEnterRoomFinishConsumer(private val activity: PeekPreviewCaptionActivity) : Consumer<PreEnterRoomEvent> {
    override fun accept(event: PreEnterRoomEvent) {
        activity.finishAfterTransition()
    }
}
