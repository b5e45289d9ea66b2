/*
 * Reacts to each UpdateABTestEvent by asking LoginActivity to recompute SnapChat login visibility,
 * ignoring the event's contents.
 */
package com.maverick.login.activity

import com.maverick.base.event.UpdateABTestEvent
import io.reactivex.functions.Consumer

class ABTestUpdateConsumer(private val activity: LoginActivity) : Consumer<UpdateABTestEvent> {
    override fun accept(event: UpdateABTestEvent) {
        activity.updateSnapChatLoginVisibility()
    }
}
