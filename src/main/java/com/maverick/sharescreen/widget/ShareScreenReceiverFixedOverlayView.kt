/*
 * Shows a broadcaster name in one of two places, using two name views from a single inflated
 * layout: one for the normal layout and one for fullscreen. bindTo stores the controller and binds
 * both name views to it, so it must run before update or onRotationChanged, which both read the
 * lateinit controller. update refreshes both name views and shows exactly one of them, chosen by
 * controller.isScreenSharing. onRotationChanged changes only the fullscreen name view's bottom
 * margin.
 */
package com.maverick.sharescreen.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setMargins
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import com.maverick.sharescreen.controller.ShareScreenUiController

class ShareScreenReceiverFixedOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Read again on every access, so update always uses the controller's current isScreenSharing
     * value.
     */
    private val isFullScreen: Boolean
        get() = controller.isScreenSharing

    /**
     * Set only by bindTo; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var controller: ShareScreenUiController


    init {
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(
            R.layout.layout_share_screen_receiver_fixed_overlay,
            this,
            true
        )
    }


    fun bindTo(controller: ShareScreenUiController) {
        this.controller = controller

        findViewById<ShareScreenBroadcasterNameView>(R.id.viewBroadcasterName).run {
            bindTo(controller)
        }
        findViewById<ShareScreenBroadcasterNameView>(R.id.viewBroadcasterNameFullscreen).run {
            bindTo(controller)
        }
    }

    fun onRotationChanged() {
        // A counter of 0 or 180 gives the fullscreen name an 80 dp bottom margin, and 90 or 270
        // gives 44 dp; any other value leaves the margin as it was.
        when (controller.counter) {
            0 -> {
                findViewById<ShareScreenBroadcasterNameView>(R.id.viewBroadcasterNameFullscreen).setMargins(
                    bottom = 80.dp
                )
            }

            90 -> {
                findViewById<ShareScreenBroadcasterNameView>(R.id.viewBroadcasterNameFullscreen).setMargins(
                    bottom = 44.dp
                )
            }

            180 -> {
                findViewById<ShareScreenBroadcasterNameView>(R.id.viewBroadcasterNameFullscreen).setMargins(
                    bottom = 80.dp
                )
            }

            270 -> {
                findViewById<ShareScreenBroadcasterNameView>(R.id.viewBroadcasterNameFullscreen).setMargins(
                    bottom = 44.dp
                )
            }
        }
    }


    /**
     * Both name views are refreshed before visibility is set. When isFullScreen is true, the fixed
     * name is hidden and the fullscreen name is shown; when it is false, the reverse happens.
     */
    fun update() {
        findViewById<ShareScreenBroadcasterNameView>(R.id.viewBroadcasterName).update()
        findViewById<ShareScreenBroadcasterNameView>(R.id.viewBroadcasterNameFullscreen).update()

        findViewById<ShareScreenBroadcasterNameView>(R.id.viewBroadcasterName).setVisible(
            !isFullScreen
        )
        findViewById<ShareScreenBroadcasterNameView>(R.id.viewBroadcasterNameFullscreen).setVisible(
            isFullScreen
        )


    }
}
