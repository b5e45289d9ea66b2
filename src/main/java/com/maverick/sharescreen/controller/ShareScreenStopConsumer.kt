/*
 * On every emission, whatever its value, calls the controller's rotateScreen extension.
 */
package com.maverick.sharescreen.controller

import com.maverick.sharescreen.ext.rotateScreen
import io.reactivex.functions.Consumer

class ShareScreenStopConsumer(private val controller: ShareScreenUiController) : Consumer<Any?> {
    override fun accept(p0: Any?) {
        controller.rotateScreen()
    }

}
