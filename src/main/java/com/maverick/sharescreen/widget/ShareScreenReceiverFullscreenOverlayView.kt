/*
 * Provides the fullscreen control overlay a screen-share receiver uses to rotate the screen, mute
 * or unmute the mic, leave fullscreen and end another user's share. init inflates the layout and
 * gives four of the controls ripple backgrounds with one shared corner radius. bindTo stores the
 * controller and wires each button: taps go to controller extension functions, to the view model's
 * rtcRoomManager, or to a confirmation dialog. update recomputes which controls are visible from
 * the room service's permission, the user's seat type and the seat's mute state. bindTo must run
 * before update or onRotationChanged, because both read the lateinit controller.
 */
package com.maverick.sharescreen.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.RippleUtil
import com.maverick.base.util.UserManager
import com.maverick.base.widget.dialog.confirm.EndOtherShareScreenDialog
import com.maverick.lobby.R
import com.maverick.sharescreen.controller.ShareScreenUiController
import com.maverick.sharescreen.ext.postRotationUpdate
import com.maverick.sharescreen.ext.resetScreenSharing
import com.maverick.sharescreen.ext.rotateScreen
import com.maverick.sharescreen.ext.updateSharingState

class ShareScreenReceiverFullscreenOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {


    /**
     * Assigned only in bindTo; any earlier read throws UninitializedPropertyAccessException.
     */
    lateinit var controller: ShareScreenUiController

    init {
        LayoutInflater.from(context).inflate(
            R.layout.layout_share_screen_receiver_fullscreen_overlay,
            this,
            true
        )
        // One radius value is shared by all four ripple backgrounds below.
        val radius = 13.dp.toFloat()
        RippleUtil.applyRippleBackground(findViewById<ImageView>(R.id.imageRotate), radius)
        RippleUtil.applyRippleBackground(findViewById<FrameLayout>(R.id.viewMicState), radius)
        RippleUtil.applyRippleBackground(findViewById<ImageView>(R.id.imageExitFullscreen), radius)
        RippleUtil.applyRippleBackground(findViewById<ImageView>(R.id.imageFullscreenScreenShareClose), radius)

    }


    fun bindTo(controller: ShareScreenUiController) {
        this.controller = controller
        // Each button ignores repeated taps within 500 ms
        findViewById<ImageView>(R.id.imageRotate).run {
            setOnClickListener {
                ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                // A view that implements Checkable skips the time check. setClickTime runs only
                // when a tap is accepted, so a rejected tap does not record a new time.
                if (ClickTimeTracker.timeSinceLastClick(this, uptimeMillis) > 500L || this is Checkable) {
                    setClickTime(uptimeMillis)
                    controller.rotateScreen()
                }
            }
        }
        findViewById<ImageView>(R.id.imageMic).run {
            setOnClickListener {
                ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                if (ClickTimeTracker.timeSinceLastClick(this, uptimeMillis) > 500L || this is Checkable) {
                    setClickTime(uptimeMillis)
                    // Tapping imageMic mutes (true) and tapping imageMicOff unmutes (false).
                    // Neither handler swaps the icons; that happens only when update runs next.
                    controller.viewModel.rtcRoomManager.setMuteState(true)
                }
            }
        }
        findViewById<ImageView>(R.id.imageMicOff).run {
            setOnClickListener {
                ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                if (ClickTimeTracker.timeSinceLastClick(this, uptimeMillis) > 500L || this is Checkable) {
                    setClickTime(uptimeMillis)
                    controller.viewModel.rtcRoomManager.setMuteState(false)
                }
            }
        }
        findViewById<ImageView>(R.id.imageExitFullscreen).run {
            setOnClickListener {
                ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                if (ClickTimeTracker.timeSinceLastClick(this, uptimeMillis) > 500L || this is Checkable) {
                    setClickTime(uptimeMillis)
                    // The sharing state is updated first, and a rotation update with argument 1 is
                    // posted afterwards.
                    controller.updateSharingState()
                    controller.postRotationUpdate(1)
                }
            }
        }

        findViewById<ImageView>(R.id.imageFullscreenScreenShareClose).run {
            setOnClickListener {
                ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                if (ClickTimeTracker.timeSinceLastClick(this, uptimeMillis) > 500L || this is Checkable) {
                    setClickTime(uptimeMillis)
                    // The overlay's context is used here, not the tapped ImageView's context, to
                    // build the dialog and resolve its title string.
                    val overlayContext = this@ShareScreenReceiverFullscreenOverlayView.context
                    val dialog = EndOtherShareScreenDialog(overlayContext)
                    dialog.showDialog(overlayContext.getString(R.string.room_end_screensharing_popup_title))
                        .apply {
                            // Only the positive choice ends the share through resetScreenSharing;
                            // the negative handler performs no action.
                            setOnPositiveClick {
                                controller.resetScreenSharing()
                            }
                            setOnNegativeClick {

                            }
                        }
                }
            }
        }


    }

    fun onRotationChanged() {
        when (controller.counter) {
            0 -> {
            }

            90 -> {
            }

            180 -> {
            }

            270 -> {
            }
        }

    }


    /**
     * Each call sets every visibility from the current state instead of tracking what changed, so
     * calling it again produces the same result.
     */
    fun update() {

        // The close control is shown only when the room service reports that the user has media
        // control permission.
        findViewById<ImageView>(R.id.imageFullscreenScreenShareClose).setVisible(
            RoomModule.getService().hasMediaControlPermission()
        )

        // The mic group is shown only when mySeat's seatType equals 1. A null mySeat makes the
        // safe call yield null, which is not equal to 1, so the whole group is hidden.
        if (controller.viewModel.roomBasicActions.mySeat?.seatType == 1) {
            findViewById<FrameLayout>(R.id.viewMicState).setVisible(
                true
            )
            // Exactly one mic icon is visible. A muted seat shows imageMicOff, whose tap unmutes;
            // an unmuted seat shows imageMic, whose tap mutes.
            if (controller.viewModel.rtcRoomManager.isSeatMuted(UserManager.myRtcUid())) {
                findViewById<ImageView>(R.id.imageMic).setVisible(false)
                findViewById<ImageView>(R.id.imageMicOff).setVisible(true)
            } else {
                findViewById<ImageView>(R.id.imageMic).setVisible(true)
                findViewById<ImageView>(R.id.imageMicOff).setVisible(false)
            }
        } else {
            findViewById<FrameLayout>(R.id.viewMicState).setVisible(
                false
            )

        }

    }
}
