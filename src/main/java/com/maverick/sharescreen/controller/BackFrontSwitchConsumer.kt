/*
 * Ignores the emitted item and calls the controller's updateReceiverCanvas extension with true on
 * every emission.
 */
package com.maverick.sharescreen.controller

import com.maverick.sharescreen.ext.updateReceiverCanvas
import io.reactivex.functions.Consumer

class BackFrontSwitchConsumer(private val controller: ShareScreenUiController) : Consumer<Any?> {
    override fun accept(p0: Any?) {
        controller.updateReceiverCanvas(true)
    }

}
