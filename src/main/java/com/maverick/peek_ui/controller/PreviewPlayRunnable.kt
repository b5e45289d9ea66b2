/*
 * When run, starts playback of the rear preview video, then the front one.
 */
package com.maverick.peek_ui.controller

class PreviewPlayRunnable(
    private val uiController: PeekPreviewUIController
) : Runnable {
    override fun run() {
        uiController.rearVideoDelegate.relationAssist.play()
        uiController.frontVideoDelegate.relationAssist.play()
    }
}
