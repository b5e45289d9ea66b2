/*
 * Casts each emission to RemoteVideoStateChanged and forwards it to the controller's
 * onRemoteVideoStateChanged extension; any other type throws ClassCastException.
 */
package com.maverick.sharescreen.controller

import com.maverick.sharescreen.ext.onRemoteVideoStateChanged
import app.rtc.event.RemoteVideoStateChanged
import io.reactivex.functions.Consumer

class RemoteVideoStateConsumer(private val controller: ShareScreenUiController) : Consumer<Any?> {
    override fun accept(p0: Any?) {
        controller.onRemoteVideoStateChanged(p0 as RemoteVideoStateChanged)
    }

}
