/*
 * Inflates a receiver-side overlay with three image buttons and connects them to a
 * ShareScreenUiController. bindTo must run before any button is tapped, because that is where the
 * click handlers are attached. Rotate calls rotateScreen, and fullscreen sets the view model's
 * enterFullscreen to true. Close asks for confirmation in a dialog before calling
 * resetScreenSharing. update shows the close button only when the room service reports media
 * control permission.
 */
package com.maverick.sharescreen.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.click
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setValueEx
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.applyRippleBackground
import com.maverick.base.widget.dialog.confirm.EndOtherShareScreenDialog
import com.maverick.lobby.R
import com.maverick.sharescreen.controller.ShareScreenUiController
import com.maverick.base.modules.RoomModule
import com.maverick.sharescreen.ext.resetScreenSharing
import com.maverick.sharescreen.ext.rotateScreen
import kotlinx.android.synthetic.main.layout_share_screen_receiver_overlay.view.*

class ShareScreenReceiverOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_share_screen_receiver_overlay, this, true)

        // One radius value goes to all three ripple backgrounds, so the buttons share the same
        // corner shape.
        val buttonCornerRadius = dp(13)
        imageRotate.applyRippleBackground(buttonCornerRadius)
        imageEnterFullscreen.applyRippleBackground(buttonCornerRadius)
        imageScreenShareClose.applyRippleBackground(buttonCornerRadius)
    }

    // Reading this before bindTo throws UninitializedPropertyAccessException. The click handlers
    // use the parameter captured in bindTo, not this field.
    lateinit var controller: ShareScreenUiController

    fun onRotationChanged() {

    }

    fun bindTo(controller: ShareScreenUiController) {
        this.controller = controller

        imageRotate.click {
            controller.rotateScreen()
        }

        imageEnterFullscreen.click {
            controller.viewModel.enterFullscreen.setValueEx(true)
        }

        imageScreenShareClose.click {
            // The callbacks are set by apply on the value that showDialog returns, so they are
            // assigned after showDialog is called. Positive resets the screen share; negative does
            // nothing.
            EndOtherShareScreenDialog(context).showDialog(
                context.getString(R.string.room_end_screensharing_popup_title)
            ).apply {
                onPositiveClick = {
                    controller.resetScreenSharing()
                }
                onNegativeClick = {
                }
            }
        }
    }

    // Reads the permission only at call time, so it must be called again whenever that permission
    // may have changed.
    fun update() {
        imageScreenShareClose.setVisible(
            RoomModule.getService().hasMediaControlPermission()
        )
    }
}
