/*
 * Finishes the fullscreen call activity on any PhoneCallStateEvent, whatever it carries, even a
 * null one.
 */
package com.maverick.call.activity

import com.maverick.base.event.PhoneCallStateEvent
import io.reactivex.functions.Consumer

class InAppCallStateConsumer(val activity: InAppCallFullscreenActivity) : Consumer<PhoneCallStateEvent> {
    override fun accept(value: PhoneCallStateEvent?) {
        activity.finish()
    }
}
