/*
 * Reacts to a fullscreen change. The speakers list's visibility and active-speaker polling both
 * follow the flag, and entering fullscreen also shows the controls.
 */
package com.maverick.youtube.controller

import android.view.View
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class YouTubePlayerUiControllerInitViewsClosure14(
    private val controller: YouTubePlayerUiController,
) : ((Boolean) -> Unit) {

    override fun invoke(fullscreen: Boolean) {
        controller.containerView!!.findViewById<View>(R.id.recyclerViewSpeakers).setVisible(fullscreen)
        controller.activeSpeakersManager.setPolling(fullscreen)
        if (fullscreen) {
            controller.showControls()
        }
    }
}
