/*
 * Turns touches on a feed preview into taps, drag-to-shrink and snap-back gestures, keeping all
 * gesture state in the shared FeedPreviewHolderHelper. ACTION_DOWN stores the start point and
 * time. ACTION_MOVE scales and moves the helper's previewRootView as the finger goes down.
 * ACTION_UP treats the gesture as a tap, fires onTapCallback after a large shrink, or snaps the
 * view back. MOVE and UP measure against the values the last ACTION_DOWN stored.
 */
package com.maverick.feed.delegate

import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.maverick.call.widget.DragLogger
import com.maverick.common.picture.delegate.TouchLog
import kotlin.math.abs
import kotlin.math.roundToInt
import app.chat.ErrorLogger

class DragTouchListener(val feedPreviewHolderHelper: FeedPreviewHolderHelper) :
    View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        with(feedPreviewHolderHelper) {

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownTime = System.currentTimeMillis()
                    // Raw screen coordinates keep the offsets correct while previewRootView itself
                    // is being translated under the finger.
                    touchDownY = event.rawY
                    touchDownX = event.rawX
                    TouchLog.logTouch(
                        StringBuilder("moveVideoFinish: ===>ACTION_DOWN=Y="),
                        touchDownY,
                        "---",
                        event,
                        "TouchDelegate"
                    )
                }

                MotionEvent.ACTION_UP -> {
                    touchUpTime = System.currentTimeMillis()
                    touchUpY = event.rawY
                    Log.d(
                        "TouchDelegate",
                        "moveVideoFinish: ==>${
                            (touchUpTime - touchDownTime)
                        }-----${
                            abs(
                                touchDownY -
                                        touchUpY
                            )
                        }---${event.pointerCount}"
                    )
                    // A tap is under 200 ms, under 10 px of vertical travel and one pointer, e.g.
                    // 150 ms and 4 px; horizontal travel is not checked, and the view is reset
                    // before onTapCallback fires.
                    if ((touchUpTime - touchDownTime) < 200 && abs(touchDownY - touchUpY) < 10 && event.pointerCount <= 1) {
                        previewRootView.scaleX = 1f
                        previewRootView.scaleY = 1f
                        scale = 1f
                        previewRootView.translationY = 0f
                        previewRootView.translationX = 0f
                        onTapCallback?.invoke()
                    } else {
                        Log.d("TouchDelegate", "moveVideoFinish: ===>ACTION_UP")
                        // This local shadows the helper's scale and reads the view's real scaleY,
                        // which is below 0.9 once the drag went past a tenth of screen height,
                        // e.g. over 200 px on a 2000 px screen.
                        val scale = previewRootView.scaleY
                        if (scale < 0.9f) {
                            // A large shrink fires the same onTapCallback as a tap but leaves the
                            // view scaled and translated.
                            onTapCallback?.invoke()
                        } else {
                            previewRootView.scaleX = 1f
                            previewRootView.scaleY = 1f
                            this.scale = 1f
                            previewRootView.translationY = 0f
                            previewRootView.translationX = 0f
                        }
                    }

                }
                MotionEvent.ACTION_CANCEL -> {
                    previewRootView.scaleX = 1f
                    previewRootView.scaleY = 1f
                    scale = 1f
                    previewRootView.translationY = 0f
                    previewRootView.translationX = 0f
                }
                MotionEvent.ACTION_MOVE -> {
                    touchY = event.rawY
                    touchX = event.rawX
                    touchY = event.rawY
                    touchX = event.rawX

                    val dx: Float = touchX - touchDownX
                    val dy: Float = touchY - touchDownY
                    // 斜边长度
                    val hypotenuse = Math.sqrt((dx * dx + dy * dy).toDouble())

                    var yAngle = 0
                    // When the finger is back at the down point the hypotenuse is 0, dy /
                    // hypotenuse is NaN and roundToInt throws; runCatching logs it and yAngle
                    // stays 0, so the move counts as too shallow.
                    runCatching {
                        // 求出弧度
                        val angle = Math.asin(dy / hypotenuse) / Math.PI * 180
                        // 用弧度算出角度
                        yAngle = angle.toFloat().roundToInt()

                        val angle2 = Math.asin(dx / hypotenuse) / Math.PI * 180

                        // 用弧度算出角度
                        val xAngle = angle2.toFloat().roundToInt()
                    }.onFailure { e ->
                        ErrorLogger.logError(e, "角度=====》异常")
                    }

                    DragLogger.logDragState(yAngle, "角度=====》yAngle=")

                    // asin gives -90 to 90 degrees with positive meaning downward on screen, so
                    // this needs a drag at least 30 degrees below horizontal; dx 10 and dy 20 give
                    // about 63.
                    if (yAngle >= 30) {
                        if (event.pointerCount <= 1) {
                            val moveTouchY = touchY - touchDownY
                            if (moveTouchY > 0) {
                                val moveTouchX = touchX - touchDownX
                                val screenHeight = com.maverick.feed.delegate.FeedPreviewHolderHelper.screenHeight.toFloat()

                                // 500 px down on a 2000 px screen gives (2000 - 500) / 2000 =
                                // 0.75; upward moves skip this block and leave the last scale in
                                // place.
                                scale = (screenHeight - moveTouchY) / screenHeight
                                if (scale > 1) {
                                  scale=1f
                                }

                                previewRootView.scaleX = scale
                                previewRootView.scaleY = scale
                                previewRootView.translationY = moveTouchY
                                previewRootView.translationX = moveTouchX
                                // Reports true only while the view is at full size; the
                                // shallow-move branch below sends the same check.
                                feedPreviewHolderHelper.onDragStateListener?.invoke(feedPreviewHolderHelper.scale == 1f)
                                feedPreviewHolderHelper.onDragProgressListener?.invoke(scale)
                                Log.d(
                                    "TouchDelegate",
                                    "moveVideoFinish: ===>ACTION_MOVE=Y=${touchY}----${scale}----${moveTouchY}------${event.pointerCount}"
                                )
                            }
                        }

                    }else{
                        feedPreviewHolderHelper.onDragStateListener?.invoke(feedPreviewHolderHelper.scale == 1f)
                    }
                }
            }
            // Consuming every event keeps MOVE and UP coming to this listener and stops the view's
            // own click handling, so taps reach the owner only through onTapCallback.
            return true
        }
    }
}
