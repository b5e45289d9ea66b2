/*
 * Reacts to app background/foreground switches: on a return to the foreground it launches a
 * closure built from the controller in the fragment's lifecycle scope, so that work is cancelled
 * along with the fragment's lifecycle.
 */
package com.maverick.videochat.controller

import androidx.lifecycle.lifecycleScope
import com.maverick.base.event.AppBackFrontSwitchEvent
import kotlinx.coroutines.launch
import io.reactivex.functions.Consumer

class VideoChatBackFrontSwitchConsumer(
    private val controller: VideoChatUiController,
) : Consumer<AppBackFrontSwitchEvent> {

    override fun accept(t: AppBackFrontSwitchEvent?) {
        // A null event throws here; switches to the background do nothing.
        if (t!!.isBackToFront) {
            controller.fragment.lifecycleScope.launch(
                block = VideoChatUiControllerOnAppBackFrontSwitchEventClosure(controller)
            )
        }
    }
}
