package com.maverick.call.activity

import com.maverick.base.event.PhoneCallStateEvent as CallStateEvent
import io.reactivex.functions.Consumer as Consumer2

class InAppCallStateConsumer(val activity: InAppCallFullscreenActivity) : Consumer2<CallStateEvent> {
    override fun accept(value: CallStateEvent?) {
        // Every state event closes the screen, whatever state it carries.
        activity.finish()
    }
}
