/*
 * Closes the fullscreen call activity on every CallEndEvent, ignoring the event's contents.
 */
package com.maverick.call.activity

import app.event.CallEndEvent
import io.reactivex.functions.Consumer

/**
 * 说明: 忙音/通话结束
 */
class InAppCallEndConsumer(val activity: InAppCallFullscreenActivity) : Consumer<CallEndEvent> {
    override fun accept(event: CallEndEvent) {
        activity.finish()
    }
}
