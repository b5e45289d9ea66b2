/*
 * Copies each remote video size change onto the controller's videoWidth and videoHeight after
 * logging it; runCatching drops any exception thrown while logging or assigning.
 */
package com.maverick.sharescreen.controller

import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer
import rtcevent.RemoteVideoSizeChangedEvent

class RemoteVideoSizeConsumer(val owner: ShareScreenUiController) : Consumer<RemoteVideoSizeChangedEvent> {

    override fun accept(it: RemoteVideoSizeChangedEvent) {
        val width = it.width
        val height = it.height
        runCatching {
            LogUtil.debugWithTag(
                ShareScreenUiController.tag,
                "onRemoteVideoSizeChanged width=${width} height=${height}"
            )
            owner.videoWidth = width
            owner.videoHeight = height
        }
    }

}
