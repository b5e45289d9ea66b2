package com.maverick.call.activity

import com.maverick.base.event.PhoneCallStateEvent as CallStateEvent
import io.reactivex.functions.Consumer

class InAppCallStateConsumer(val activity: InAppCallFullscreenActivity) : Consumer<CallStateEvent> {
    override fun accept(value: CallStateEvent?) {
        // Every state event closes the screen, whatever state it carries.
        activity.finish()
    }
}
