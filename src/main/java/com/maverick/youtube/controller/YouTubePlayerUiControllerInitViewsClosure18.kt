/*
 * Shows the YouTube overlay view when given true; setHidden receives the negated flag, so false
 * hides the view.
 */
package com.maverick.youtube.controller

import android.view.View
import com.maverick.base.kotlin_ext.setHidden
import com.maverick.lobby.R

class YouTubePlayerUiControllerInitViewsClosure18(
    private val controller: YouTubePlayerUiController,
) : ((Boolean) -> Unit) {

    override fun invoke(it: Boolean) {
        controller.containerView!!.findViewById<View>(R.id.viewYoutubeOverLayout).setHidden(!it)
    }
}
