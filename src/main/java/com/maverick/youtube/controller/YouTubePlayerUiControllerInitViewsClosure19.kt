/*
 * Spreads a seek-bar dragging flag across the player UI. It first runs the controller's
 * hide-controls task or shows the controls, then tells the top, playback and bottom controllers of
 * the new state.
 */
package com.maverick.youtube.controller

import com.maverick.lobby.R
import com.maverick.youtube.widget.YouTubePlaybackController
import com.maverick.youtube.widget.YouTubePlayerBottomController
import com.maverick.youtube.widget.YouTubePlayerTopController

class YouTubePlayerUiControllerInitViewsClosure19(
    private val controller: YouTubePlayerUiController,
) : ((Boolean) -> Unit) {

    /**
     * Dragging runs the hide-controls task right away, and releasing shows the controls again.
     */
    override fun invoke(dragging: Boolean) {
        if (dragging) {
            controller.hideControlsTask.run()
        } else {
            controller.showControls()
        }
        // The three sub-controllers are notified after the controls change, in the same order on
        // both drag start and release.
        controller.containerView!!.findViewById<YouTubePlayerTopController>(R.id.playerTopController)
            .onDraggingSeekProgressStateChanged(dragging)
        controller.containerView!!.findViewById<YouTubePlaybackController>(R.id.playbackController)
            .onDraggingSeekProgressStateChanged(dragging)
        controller.containerView!!.findViewById<YouTubePlayerBottomController>(R.id.playerBottomController)
            .onDraggingSeekProgressStateChanged(dragging)
    }
}
