/*
 * Forwards a tap on a speak-apply push notification to the fragment's view action manager, passing
 * the event unchanged.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.event.SpeakApplyGooglePushClickEvent
import io.reactivex.functions.Consumer

class SpeakApplyPushClickConsumer(private val fragment: RoomFragment) :
    Consumer<SpeakApplyGooglePushClickEvent> {
    override fun accept(t: SpeakApplyGooglePushClickEvent) {
            fragment.viewActionManager.onSpeakApplyGooglePushClick(t)
    }
}
