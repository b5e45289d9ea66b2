/*
 * Turns a one-finger downward drag on the touch view into a shrink-and-follow animation of the
 * preview root, and a tap or a far enough drag into onDragFinish. ACTION_DOWN records the start
 * point and time in the shared PreviewDragDelegate. ACTION_MOVE measures the drag angle and, for
 * steep enough drags, updates scale and translation. ACTION_UP either finishes or snaps the view
 * back, and ACTION_CANCEL always snaps back.
 */
package com.maverick.peek_ui.delegate

import android.util.Log
import android.view.MotionEvent
import android.view.View

import com.maverick.call.widget.DragLogger

import app.chat.ErrorLogger

import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.roundToInt

class VideoTouchListener(val previewDragDelegate: PreviewDragDelegate) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        previewDragDelegate.run {
            val screenWidth = PreviewDragDelegate.screenWidth
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downTime = System.currentTimeMillis()
                    downY = event.rawY
                    downX = event.rawX
                    Log.d(
                        "TouchDelegate",
                        "moveVideoFinish: ===>ACTION_DOWN=Y=${downY}---${event}"
                    )
                }
                MotionEvent.ACTION_MOVE -> {
                    currentY = event.rawY
                    currentX = event.rawX

                    currentY = event.rawY
                    currentX = event.rawX
                    // a and b are the vertical and horizontal offsets from the down point in raw
                    // screen pixels, so they are positive for downward and rightward motion.
                    val a = currentY - downY
                    val b = currentX - downX
                    //得到斜边
                    val c = Math.sqrt((a * a + b * b).toDouble())
                    var angleY = 0
                    try {
                        //根据弧度获取角度
                        angleY = (asin(a / c) / Math.PI * 180).toFloat().roundToInt()
                        val angleX = (asin(b / c) / Math.PI * 180).toFloat().roundToInt()
                    } catch (e: Throwable) {
                        ErrorLogger.logError(e, "角度=====》异常")
                    }


                    DragLogger.logDragState(angleY, "角度=====》yAngle=")
                    //接近水平的滑动不缩放
                    if (angleY < 30) {
                        if (scale == 1f) {
                            onDragProgress?.invoke(true)
                        } else {
                            onDragProgress?.invoke(false)
                        }
                    } else {
                        if (event.getPointerCount() <= 1) {
                            val moveY = currentY - downY
                            val moveX = currentX - downX
                            // The view shrinks in proportion to the downward drag. With a
                            // screenWidth of 2000 and moveY = 500, scale is (2000 - 500) / 2000 =
                            // 0.75, and the root is moved by 500 down and by moveX sideways.
                            if (moveY > 0 && moveY < screenWidth) {
                                scale = (screenWidth - moveY) / screenWidth.toFloat()
                                if (scale > 1) {
                                    scale = 1f
                                }
                                previewRoot.scaleX = scale
                                previewRoot.scaleY = scale
                                previewRoot.translationY = moveY
                                previewRoot.translationX = moveX
                                if (scale == 1f) {
                                    onDragProgress?.invoke(true)
                                } else {
                                    onDragProgress?.invoke(false)
                                }
                                onScaleChanged?.invoke(scale)
                                Log.d(
                                    "TouchDelegate",
                                    "moveVideoFinish: ===>ACTION_MOVE=Y=${currentY}----${scale}----${moveY}------${event.pointerCount}"
                                )
                            }
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    upTime = System.currentTimeMillis()
                    upY = event.rawY
                    Log.d(
                        "TouchDelegate",
                        "moveVideoFinish: ==>${upTime - downTime}-----${abs(downY - upY)}---${event.pointerCount}"
                    )
                    // A release within 200 ms and less than 10 px from the down point counts as a
                    // tap: the view is restored and onDragFinish fires.
                    if ((upTime - downTime < 200 && abs(downY - upY) < 10) && event.pointerCount <= 1) {
                        previewRoot.scaleX = 1f
                        previewRoot.scaleY = 1f
                        scale = 1f
                        previewRoot.translationY = 0f
                        previewRoot.translationX = 0f
                        onDragFinish?.invoke()
                    } else {
                        Log.d("TouchDelegate", "moveVideoFinish: ===>ACTION_UP")
                        // Below 0.9 the drag ends the preview. With a screenWidth of 2000, that
                        // needs the last handled move to be more than 200 px down; smaller drags
                        // snap back to full size without a callback.
                        if (previewRoot.scaleY < 0.9f) {
                            onDragFinish?.invoke()
                        } else {
                            previewRoot.scaleX = 1f
                            previewRoot.scaleY = 1f
                            scale = 1f
                            previewRoot.translationY = 0f
                            previewRoot.translationX = 0f
                        }

                    }
                }
                // Cancel restores the view but calls no callbacks.
                MotionEvent.ACTION_CANCEL -> {
                    previewRoot.scaleX = 1f
                    previewRoot.scaleY = 1f
                    scale = 1f
                    previewRoot.translationY = 0f
                    previewRoot.translationX = 0f
                }
            }
            // Returning true for every event keeps the touch view receiving the rest of the
            // gesture after ACTION_DOWN.
            return true
        }
    }
}
