/*
 * When run, fades out the player's controller container and sets the seek progress bar's
 * visibility, unless a seek is in progress.
 */
package com.maverick.youtube.controller

import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class HideControllersRunnable(private val uiController: YouTubePlayerUiController) : Runnable {
    override fun run() {
        val isSeeking = uiController.playerViewModel.seeking.value
        // A null seeking value counts as not seeking, so the controls still hide before the flag
        // has ever been set.
        if(isSeeking == null || !isSeeking) {
            uiController.containerView!!.findViewById<ConstraintLayout>(R.id.playerControllersContainer)
                .let {
                    // The container fades to zero alpha over 350 ms, and HideLayoutRunnable hides
                    // it only once the fade ends.
                    it.animate()
                        .alpha(0f)
                        .setDuration(350)
                        .withEndAction(HideLayoutRunnable(it))
                        .start()
                }
            // The progress bar is hidden for live streams and shown otherwise.
            if (uiController.playerViewModel.isLive) {
                uiController.playerOverlayController.getSeekPlayProgress().setVisible(false)
            }else{
                uiController.playerOverlayController.getSeekPlayProgress().setVisible(true)
            }

        }
    }
}
