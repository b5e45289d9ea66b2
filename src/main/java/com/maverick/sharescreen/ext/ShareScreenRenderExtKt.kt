/*
 * Extensions on ShareScreenUiController that set the on-screen orientation of the shared screen.
 * rotateScreen steps the controller's counter by 90 degrees and then calls updateRenderView.
 * updateRenderView reads that counter and isScreenSharing, sets rotation and scale on the first
 * child of the receiver canvas, posts a ScreenRotationRunnable with a resize mode through
 * postRotationUpdate, and finally calls updateViews. The counter is the state these methods share.
 * The container also calls updateRenderView directly after a layout switch.
 */
package com.maverick.sharescreen.ext

import android.os.SystemClock
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.mainHandler
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.maverick.sharescreen.controller.ShareScreenUiController
import com.maverick.sharescreen.widget.ShareScreenCanvasView
import com.maverick.sharescreen.widget.ShareScreenContainer

/**
 * Read once, when this top-level property is first initialized, so it keeps the width in pixels
 * from that moment and does not follow later rotations.
 */
@JvmField
val screenWidth: Int = AppContext.getContext().resources.displayMetrics.widthPixels

fun ShareScreenUiController.updateSharingState() {
    // Always writes false: it is set directly on the main thread and posted from any other thread,
    // because LiveData.setValue may only be called on the main thread.
    val flag = false
    viewModel.sharingStateLiveData.run {
        if (isMainThread()) {
            value = flag
        } else {
            postValue(flag)
        }
    }
}

/**
 * Requires containerView to be a ShareScreenContainer; the unchecked cast throws otherwise.
 */
fun ShareScreenUiController.getContainer() =
    containerView as ShareScreenContainer

fun ShareScreenUiController.postRotationUpdate(resizeMode: Int) {
    // Posted for the current uptime with the controller as token, so it runs on the next
    // main-thread pass, and all such pending posts can be dropped at once with
    // removeCallbacksAndMessages(controller).
    mainHandler.postAtTime(ScreenRotationRunnable(this, resizeMode), this, SystemClock.uptimeMillis())
}

fun ShareScreenUiController.rotateScreen() {
    // Cycles 0, 90, 180, 270 and back to 0: from 270 the sum is 360, which is reset. Only exactly
    // 360 resets, so the cycle holds only if the counter starts at a multiple of 90 below 360.
    counter += 90

    if (counter == 360) {
        counter = 0
    }

    getContainer().onRotationChanged()
    updateRenderView()
}

fun ShareScreenUiController.updateRenderView() {
    // Returns quietly when the canvas has no child yet; the !! still throws if the container or
    // the canvas is missing.
    val view = containerView?.findViewById<ShareScreenCanvasView>(R.id.viewReceiverCanvas)!!
        .getChildAt(0) ?: return

    // Exceptions from transforming or posting are swallowed, and updateViews below runs either
    // way.
    runCatching {
        if (isScreenSharing) {

            // While sharing, 90 and 270 leave the view at 0 or 180 degrees and post resize mode 0,
            // while 0 and 180 post mode 1. A counter outside the four cases changes nothing and
            // posts nothing.
            when (counter) {
                0 -> {
                    LogUtil.debugWithTag(ShareScreenUiController.tag, "updateRenderView full 0")
                    view.rotation = 0f
                    view.scaleX = 1f
                    view.scaleY = 1f

                    postRotationUpdate(1)
                }

                90 -> {
                    LogUtil.debugWithTag(ShareScreenUiController.tag, "updateRenderView full 90")
                    view.rotation = 0f
                    view.scaleX = 1f
                    view.scaleY = 1f

                    postRotationUpdate(0)
                }

                180 -> {
                    LogUtil.debugWithTag(ShareScreenUiController.tag, "updateRenderView full 180")
                    view.rotation = 180f
                    view.scaleX = 1f
                    view.scaleY = 1f

                    postRotationUpdate(1)
                }

                270 -> {
                    LogUtil.debugWithTag(ShareScreenUiController.tag, "updateRenderView full 270")
                    view.rotation = 180f
                    view.scaleX = 1f
                    view.scaleY = 1f

                    postRotationUpdate(0)
                }
            }

        } else {
            when (counter) {
                0 -> {
                    LogUtil.debugWithTag(ShareScreenUiController.tag, "updateRenderView no-full 0")
                    view.rotation = 0f
                    view.scaleX = 1f
                    view.scaleY = 1f

                    postRotationUpdate(1)
                }

                90 -> {
                    LogUtil.debugWithTag(ShareScreenUiController.tag, "updateRenderView no-full 90")
                    view.rotation = 90f
                    // The scale is canvas width over height: a 720 x 1440 canvas gives 0.5 on both
                    // axes, applied together with the 90 degree turn.
                    view.scaleX = containerView?.findViewById<ShareScreenCanvasView>(R.id.viewReceiverCanvas)!!.width.toFloat()/containerView?.findViewById<ShareScreenCanvasView>(R.id.viewReceiverCanvas)!!.height
                    view.scaleY = containerView?.findViewById<ShareScreenCanvasView>(R.id.viewReceiverCanvas)!!.width.toFloat()/containerView?.findViewById<ShareScreenCanvasView>(R.id.viewReceiverCanvas)!!.height


                    postRotationUpdate(1)
                }

                180 -> {
                    LogUtil.debugWithTag(ShareScreenUiController.tag, "updateRenderView no-full 180")
                    view.rotation = 180f
                    view.scaleX = 1f
                    view.scaleY = 1f

                    postRotationUpdate(1)
                }

                270 -> {
                    LogUtil.debugWithTag(ShareScreenUiController.tag, "updateRenderView no-full 270")
                    // Uses the same scaling as the 90 case with a 270 degree turn; both turned
                    // cases post mode 1 when not sharing.
                    view.rotation = 270f

                    view.scaleX = containerView?.findViewById<ShareScreenCanvasView>(R.id.viewReceiverCanvas)!!.width.toFloat()/containerView?.findViewById<ShareScreenCanvasView>(R.id.viewReceiverCanvas)!!.height
                    view.scaleY = containerView?.findViewById<ShareScreenCanvasView>(R.id.viewReceiverCanvas)!!.width.toFloat()/containerView?.findViewById<ShareScreenCanvasView>(R.id.viewReceiverCanvas)!!.height
                    postRotationUpdate(1)
                }
            }
        }
    }
    updateViews()
}
