/*
 * Runnable that sets the controller's current player container fully opaque when it runs,
 * whichever container that is at the time.
 */
package com.maverick.common.picture.controller

class AlphaResetRunnable(private val controller: PreviewVideoPlayerController) : Runnable {
    override fun run() {
        controller.playerContainer?.alpha = 1F
    }
}
