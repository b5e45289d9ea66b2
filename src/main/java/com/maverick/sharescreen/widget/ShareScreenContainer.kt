/*
 * A layout that hosts the broadcaster and receiver views and switches between a fixed-ratio
 * arrangement and a fullscreen one. bindTo hands the controller to both child views and must run
 * before update or onSwitchToFullscreen, which read the lateinit controller. update shows the
 * container only while the view model reports sharing, then refreshes both children.
 * onSwitchToFullscreen rebuilds the receiver's constraints and size, hides one overlay, refreshes
 * the fixed overlay and reapplies the render transform through updateRenderView.
 */
package com.maverick.sharescreen.widget

import androidx.core.view.isVisible
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.maverick.lobby.R
import com.maverick.sharescreen.controller.ShareScreenUiController
import com.maverick.sharescreen.ext.updateRenderView

class ShareScreenContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    ConstraintLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_share_screen_container, this, true)
    }

    lateinit var controller: ShareScreenUiController

    fun bindTo(controller: ShareScreenUiController) {
        this.controller = controller

        findViewById<ShareScreenBroadcasterView>(R.id.viewShareBroadcaster).bindTo(controller)

        findViewById<ShareScreenReceiverView>(R.id.viewShareReceiver).bindTo(controller)
    }

    fun onRotationChanged() {
        findViewById<ShareScreenBroadcasterView>(R.id.viewShareBroadcaster).onRotationChanged()
        findViewById<ShareScreenReceiverView>(R.id.viewShareReceiver).onRotationChanged()
    }

    fun onSwitchToFullscreen(fullscreen: Boolean) {
        if (fullscreen) {
            val set = ConstraintSet()
            set.clone(this)
            // An empty ratio clears it, so the receiver takes its size from its constraints alone.
            set.setDimensionRatio(R.id.viewShareReceiver, "")
            set.applyTo(this)
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            findViewById<ShareScreenReceiverOverlayView>(R.id.viewReceiverOverlay).isVisible = false
        } else {
            val set = ConstraintSet()
            set.clone(this)
            // Width is computed from height at 9:18, so a receiver 1600 px tall is 800 px wide.
            set.setDimensionRatio(R.id.viewShareReceiver, "W,9:18")
            set.applyTo(this)


            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            val layoutReceiver =
                findViewById<ShareScreenReceiverFullscreenOverlayView>(R.id.viewReceiverFullscreenOverlay)
            // Each branch hides one overlay, and neither branch makes any overlay visible.
            layoutReceiver.isVisible = false
        }
        findViewById<ShareScreenReceiverFixedOverlayView>(R.id.viewReceiverFixedOverlay).update()

        controller.updateRenderView()
    }

    fun update() {
        isVisible = controller.viewModel.isSharing

        // When sharing is off, the children are not refreshed.
        if (!isVisible) return

        findViewById<ShareScreenBroadcasterView>(R.id.viewShareBroadcaster).update()

        findViewById<ShareScreenReceiverView>(R.id.viewShareReceiver).update()
    }
}
