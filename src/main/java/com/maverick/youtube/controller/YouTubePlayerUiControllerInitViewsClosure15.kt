package com.maverick.youtube.controller

import com.maverick.lobby.R
import com.maverick.youtube.widget.YouTubePlayerBottomController

class YouTubePlayerUiControllerInitViewsClosure15(
    private val controller: YouTubePlayerUiController,
) : ((Float) -> Unit) {

    override fun invoke(p1: Float) {
        controller.containerView!!.findViewById<YouTubePlayerBottomController>(R.id.playerBottomController)!!.updateProgressText()
        controller.playerViewModel.apply {
            // Below one second of buffer the seek bar is left as is; the inner zero check keeps
            // the division safe. Example: playTime 30, bufferTime 120, bar max 100 gives progress
            // 25.
            if (bufferTime2 > 1f) {
                controller.playerOverlayController.getSeekPlayProgress().progress =
                    ((if (bufferTime2 > 0) playTime2 / bufferTime2 else 0F) * controller.playerOverlayController.getSeekPlayProgress().max).toInt()
            }
        }
    }
}
