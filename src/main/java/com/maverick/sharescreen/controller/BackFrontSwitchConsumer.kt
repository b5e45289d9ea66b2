package com.maverick.sharescreen.controller

import com.maverick.sharescreen.ext.updateReceiverCanvas
import io.reactivex.functions.Consumer as Consumer2

/**
 * Redraws the receiver canvas with true whenever the app returns to the foreground.
 */
class BackFrontSwitchConsumer(private val controller: ShareScreenUiController) : Consumer2<Any?> {
    override fun accept(p0: Any?) {
        controller.updateReceiverCanvas(true)
    }

}
