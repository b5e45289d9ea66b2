/*
 * Wraps the controller's updateRenderView extension in a Runnable so it can be posted to a
 * Handler.
 */
package com.maverick.sharescreen.controller

import com.maverick.sharescreen.ext.updateRenderView

class ShareScreenRefreshTask(private val controller: ShareScreenUiController) : Runnable {
    override fun run() {
        controller.updateRenderView()
    }

}
