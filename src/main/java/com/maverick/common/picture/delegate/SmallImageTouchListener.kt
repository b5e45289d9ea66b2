/*
 * Turns single-finger downward drags on the small image view into a shrink-and-follow gesture, and
 * on release either dismisses the preview or snaps it back. Touch-down stores raw screen positions
 * and the time in the shared delegate. Move compares the current raw position against them to
 * choose between reporting alpha state and dragging, and up uses the same fields to tell a quick
 * tap from a drag. Raw coordinates keep the reference point fixed while the view itself is
 * translated.
 */
package com.maverick.common.picture.delegate

import android.util.Log
import android.view.MotionEvent
import com.maverick.base.util.LogUtil
import com.maverick.call.widget.DragLogger
import com.luck.picture.lib.photoview.OnImageTouchListener
import app.chat.ErrorLogger
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.roundToInt
import kotlin.math.sqrt

class SmallImageTouchListener(val owner: PhotoPreviewDelegate) : OnImageTouchListener {

    override fun onTouchDown(ev: MotionEvent) {
        owner.downTime = System.currentTimeMillis()
        owner.swipeActive = owner.swipeEnabled
        owner.downY = ev.rawY
        owner.downX = ev.rawX
        TouchLog.logTouch(StringBuilder("imageSmallPreview: ===>ACTION_DOWN=Y="), owner.downY, "---", ev, "TouchDelegate")
    }

    override fun onTouchMove(ev: MotionEvent) {
        val bgView = owner.bgView
        val smallImagePreview = owner.smallImagePreview
        owner.moveY = ev.rawY
        owner.moveX = ev.rawX
        val x = owner.moveX
        val y = owner.moveY
        val dx = x - owner.downX
        val dy = y - owner.downY
        var degree = 0
        var throwable: Throwable? = null
        try {
            // degree is the drag's angle below the horizontal in whole degrees, from -90 to 90.
            // For example, dx = 10 and dy = 40 give a distance of about 41.2 and asin(0.970) of
            // about 76, so the drag branch runs, while dx = 40 and dy = 10 give 14. When the
            // exception is caught, degree stays 0 and the shallow branch is taken.
            val distance = sqrt((dx * dx + dy * dy).toDouble())
            // 位移为 0 时角度为 NaN，roundToInt 会抛出异常
            val yAngle = asin((dy / distance)) / Math.PI * 180
            degree = yAngle.toFloat().roundToInt()
            val xAngle = asin((dx / distance)) / Math.PI * 180
            xAngle.toFloat().roundToInt()
        } catch (tr: Throwable) {
            throwable = tr
        }
        if (throwable != null) {
            ErrorLogger.logError(throwable, "角度=====》异常")
        }
        DragLogger.logDragState(degree, "角度=====》yAngle=")
        // Shallow drags and upward drags (negative degrees) never move the image; they only report
        // whether it is unzoomed and the background fully opaque.
        if (degree < 30) {
            val allowTouch = if (smallImagePreview.scale == 1F && bgView.alpha == 1F) {
                true
            } else {
                false
            }
            owner.alphaCallback?.invoke(allowTouch)
        } else {
            TouchLog.logTouch(StringBuilder("imageSmallPreview: ===>ACTION_MOVE=Y="), owner.moveY, "---", ev, "TouchDelegate")
            // Moves with more than one finger are left alone, as are gestures that started while
            // swiping was disabled.
            if (owner.swipeActive && ev.pointerCount <= 1) {
                val dy = owner.moveY - owner.downY
                if (dy > 0) {
                    val dx = owner.moveX - owner.downX
                    // s shrinks linearly with the downward distance: on a 2000 px screen, dy = 300
                    // gives 0.85. Because dy is positive here, s stays below 1.
                    var s = (PhotoPreviewDelegate.screenHeight - dy) / PhotoPreviewDelegate.screenHeight
                    if (s > 1) {
                        s = 1f
                    }
                    // scale is the PhotoView zoom, which is separate from the view's scaleX and
                    // scaleY. The drag transform is applied only while the image is not zoomed in,
                    // but the callbacks below fire either way.
                    if(smallImagePreview.scale <= 1F){
                        smallImagePreview.scaleX = s
                        smallImagePreview.scaleY = s
                        smallImagePreview.translationY = dy
                        smallImagePreview.translationX = dx
                        bgView.alpha = s
                    }

                    val allowTouch = if (smallImagePreview.scale == 1F && bgView.alpha == 1F) {
                        true
                    } else {
                        false
                    }
                    owner.alphaCallback?.invoke(allowTouch)
                    owner.scaleCallback?.invoke(s)
                }
                Log.d(
                    "TouchDelegate",
                    "imageSmallPreview: ===>imageSmallPreview=ACTION_MOVE=Y=${owner.moveY}---scale=${smallImagePreview.scale}---${ev.pointerCount}"
                )
            }
        }
    }

    override fun onTouchUp(ev: MotionEvent) {
        val bgView = owner.bgView
        val smallImagePreview = owner.smallImagePreview
        owner.upTime = System.currentTimeMillis()
        owner.upY = ev.rawY
        val flag =
            abs(owner.upTime - owner.downTime) < 200 && abs(owner.downY - owner.upY) < 10 && smallImagePreview.scale > 1f
        Log.d(
            "TouchDelegate",
            "imageSmallPreview: ===>ACTION_UP+${ev.pointerCount}----${flag}----${abs(owner.downY - owner.upY) < 10}----${abs(owner.upTime - owner.downTime) < 200}-----${smallImagePreview.scale > 1f}"
        )
        if (abs(owner.upTime - owner.downTime) < 200 && abs(owner.downY - owner.upY) < 10 && smallImagePreview.scale > 1f) {
            //放大状态下的快速点击，不处理
        } else {
            LogUtil.debug("imageSmallPreview==>scaleY=${smallImagePreview.scaleY}---scale=${smallImagePreview.scale}")
            // A scaleY below 0.9 means the drag covered more than a tenth of the screen height,
            // for example over 200 px on a 2000 px screen. Shorter drags restore the transform and
            // opacity and report a scale of 1.
            if (smallImagePreview.scaleY < 0.9f) {
                owner.dismissCallback?.invoke()
            } else {
                smallImagePreview.scaleX = 1f
                smallImagePreview.scaleY = 1f
                smallImagePreview.translationY = 0f
                smallImagePreview.translationX = 0f
                bgView.alpha = 1f
                owner.scaleCallback?.invoke(1f)
            }
        }
    }
}
