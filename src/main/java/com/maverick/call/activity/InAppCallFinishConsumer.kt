package com.maverick.call.activity

import app.event.CallFinishEvent
import io.reactivex.functions.Consumer as Consumer2

/**
 * 说明：离开全屏 in app call 通话浮窗
 */
class InAppCallFinishConsumer(val activity: InAppCallFullscreenActivity) : Consumer2<CallFinishEvent> {
    override fun accept(value: CallFinishEvent?) {
        // Finishes even when the event value is null.
        activity.finish()
    }
}
