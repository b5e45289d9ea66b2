/*
 * Fades the controller container back in if it is hidden, and shows the seek progress bar in every
 * case.
 */
package com.maverick.youtube.controller

import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.isVisible
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class ShowControllersRunnable(private val uiController: YouTubePlayerUiController) : Runnable {
    override fun run() {
        // If the container view or the controller container is missing, nothing animates, but the
        // progress bar below is still shown.
        uiController.containerView?.findViewById<ConstraintLayout>(R.id.playerControllersContainer)?.let {

            if (!it.isVisible) {
                // ShowLayoutRunnable runs as the start action, so the layout becomes visible
                // before its alpha rises to 1 over 350 ms.
                it.animate()
                    .alpha(1f)
                    .setDuration(350)
                    .withStartAction(ShowLayoutRunnable(it))
                    .start()
            }
        }
        uiController.playerOverlayController.getSeekPlayProgress().setVisible(true)
    }
}
