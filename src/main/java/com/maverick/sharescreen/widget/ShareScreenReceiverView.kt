/*
 * Hosts the screen-share canvas and three overlay views, and forwards bindTo, update and
 * onRotationChanged to each overlay. Tapping the canvas toggles either the normal or the
 * fullscreen overlay, depending on the view model's fullscreen flag. Showing fades the overlay in
 * over 350 ms and posts a fade-out to the shared mainHandler, 1600 ms later by default. Hiding
 * runs the fade-out at once and cancels the pending one. The fixed overlay has no timed show or
 * hide. bindTo must come before update, because update reads the lateinit controller.
 */
package com.maverick.sharescreen.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.click
import com.maverick.base.kotlin_ext.isShowing
import com.maverick.base.kotlin_ext.mainHandler
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import com.maverick.sharescreen.controller.ShareScreenUiController
import com.maverick.sharescreen.ext.isScreenSharingByMe2
import kotlinx.android.synthetic.main.layout_share_screen_receiver.view.*

class ShareScreenReceiverView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_share_screen_receiver, this, true)
    }

    // Kept as a single instance so removeCallbacks can match it. Alpha goes to 0 over 350 ms, and
    // the view is set invisible only in the end action, so it stays visible while it fades.
    val hideReceiverOverly = Runnable {
        viewReceiverOverlay.let {
            it.animate()
                .alpha(0f)
                .setDuration(350)
                .withEndAction {
                    it.setVisible(false)
                }
                .start()
        }
    }
    val hideReceiverFullscreenOverly = Runnable {
        viewReceiverFullscreenOverlay.let {
            it.animate()
                .alpha(0f)
                .setDuration(350)
                .withEndAction {
                    it.setVisible(false)
                }
                .start()
        }
    }
    // Does nothing if the overlay is already showing, so a repeat call does not restart the
    // fade-in. The start action makes the view visible before alpha rises from its current value.
    private val showReceiverOverlay = Runnable {
        viewReceiverOverlay?.apply {
            if (!isShowing()) {
                animate()
                    .alpha(1f)
                    .setDuration(350)
                    .withStartAction {
                        setVisible(true)
                    }
                    .start()
            }
        }
    }
    private val showReceiverFullscreenOverlay = Runnable {
        viewReceiverFullscreenOverlay?.apply {
            if (!isShowing()) {
                animate()
                    .alpha(1f)
                    .setDuration(350)
                    .withStartAction {
                        setVisible(true)
                    }
                    .start()
            }
        }
    }

    // Example: two calls 1000 ms apart. The first pending hide is removed, so the overlay fades
    // out 1600 ms after the second call, not the first.
    private fun showReceiverOverlayAndHideItWithDelay(delayMillis: Long = 1_600) {
        showReceiverOverlay.run()
        mainHandler.apply {
            // Removing before posting leaves at most one pending hide for this runnable.
            removeCallbacks(hideReceiverOverly)
            postDelayed(hideReceiverOverly, delayMillis)
        }
    }

    // Uses its own runnable, so this timer and the normal overlay's timer never cancel each other.
    private fun showReceiverFullscreenOverlayAndHideItWithDelay(delayMillis: Long = 1_600) {
        showReceiverFullscreenOverlay.run()
        mainHandler.apply {
            removeCallbacks(hideReceiverFullscreenOverly)
            postDelayed(hideReceiverFullscreenOverly, delayMillis)
        }
    }

    lateinit var controller: ShareScreenUiController

    fun onRotationChanged() {
        viewReceiverFixedOverlay.onRotationChanged()
        viewReceiverOverlay.onRotationChanged()
        viewReceiverFullscreenOverlay.onRotationChanged()
    }

    fun bindTo(controller: ShareScreenUiController) {
        this.controller = controller

        viewReceiverOverlay.bindTo(controller)
        viewReceiverFixedOverlay.bindTo(controller)
        viewReceiverFullscreenOverlay.bindTo(controller)
        viewReceiverCanvas.click {
            // The mode is checked on every tap, so only the current mode's overlay is toggled. A
            // hide already scheduled for the other overlay still runs.
            if (controller.viewModel.isFullscreen()) {
                if (!viewReceiverFullscreenOverlay.isShowing()) {
                    showReceiverFullscreenOverlayAndHideItWithDelay()
                } else {
                    hideReceiverFullscreenOverly.run()
                    // Clears only this view's pending hide on mainHandler; other work posted there
                    // is kept.
                    mainHandler.removeCallbacks(hideReceiverFullscreenOverly)
                }
            } else {
                if (!viewReceiverOverlay.isShowing()) {
                    showReceiverOverlayAndHideItWithDelay()
                } else {
                    hideReceiverOverly.run()
                    // Same as the fullscreen branch: only the pending hideReceiverOverly is
                    // cleared from mainHandler.
                    mainHandler.removeCallbacks(hideReceiverOverly)
                }
            }
        }
    }

    fun update() {
        // This changes the visibility of the whole receiver view. The overlays below are still
        // updated while it is hidden, so their buttons are correct if it is shown again.
        setVisible(!controller.isScreenSharingByMe2)
        viewReceiverFixedOverlay.update()
        viewReceiverOverlay.update()
        viewReceiverFullscreenOverlay.update()
    }
}
