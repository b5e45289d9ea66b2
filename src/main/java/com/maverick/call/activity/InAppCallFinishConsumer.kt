/*
 * Finishes the fullscreen call activity on each CallFinishEvent. The nullable event is never read.
 */
package com.maverick.call.activity

import app.event.CallFinishEvent
import io.reactivex.functions.Consumer

/**
 * 说明：离开全屏 in app call 通话浮窗
 */
class InAppCallFinishConsumer(val activity: InAppCallFullscreenActivity) : Consumer<CallFinishEvent> {
    override fun accept(value: CallFinishEvent?) {
        activity.finish()
    }
}
