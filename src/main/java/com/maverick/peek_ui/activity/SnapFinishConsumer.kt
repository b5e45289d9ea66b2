/*
 * Finishes PeekCameraActivity on every SnapFinishEvent it receives; the event itself is not
 * inspected.
 */
package com.maverick.peek_ui.activity

import com.maverick.base.event.SnapFinishEvent
import io.reactivex.functions.Consumer

class SnapFinishConsumer(private val activity: PeekCameraActivity) : Consumer<SnapFinishEvent> {
    override fun accept(event: SnapFinishEvent) {
        activity.finish()
    }
}
