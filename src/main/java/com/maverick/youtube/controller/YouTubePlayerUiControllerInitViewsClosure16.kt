/*
 * On each float update, whose value is ignored, refreshes the progress text of the bottom player
 * controller found in the container view.
 */
package com.maverick.youtube.controller

import com.maverick.lobby.R
import com.maverick.youtube.widget.YouTubePlayerBottomController

class YouTubePlayerUiControllerInitViewsClosure16(
    private val controller: YouTubePlayerUiController,
) : ((Float) -> Unit) {

    override fun invoke(p1: Float) {
        controller.containerView!!.findViewById<YouTubePlayerBottomController>(R.id.playerBottomController)!!.updateProgressText()
    }
}
