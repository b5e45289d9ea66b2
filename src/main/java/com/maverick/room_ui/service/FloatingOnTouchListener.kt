/*
 * Drags a floating window that belongs to a WindowManager and, on release, animates it toward a
 * screen edge. ACTION_DOWN records the raw pointer position and cancels any pending snap frames.
 * Each ACTION_MOVE adds the raw delta since the last event to layoutParams and applies it with
 * updateViewLayout. ACTION_UP picks a target from snapMode and posts EdgeSnapRunnable on the main
 * looper. Both dragging and the snap animation write the same layoutParams object, and a
 * GestureDetector sees every event first so it can report confirmed single taps to onViewClick.
 */
package com.maverick.room_ui.service

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import config.DockSideConstants
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.LogUtil
import com.maverick.common.utils.step.ScreenMetrics

/**
 * onTouch returns false on every path, and the default onViewClick ignores its arguments.
 */
@SuppressLint("ClickableViewAccessibility")
class FloatingOnTouchListener(
    private val parentView: ViewGroup,
    private val windowManager: WindowManager,
    private val layoutParams: WindowManager.LayoutParams,
    private var onViewClick: ((View, Float, Float) -> Unit) = { v, x, y -> }
) : View.OnTouchListener {

    // Animates the floating window toward the snap target over 400 ms.
    inner class EdgeSnapRunnable : Runnable {
        /**
         * ACTION_DOWN clears this handler's queue, which is how a running snap is stopped when the
         * user grabs the window.
         */
        val handler = Handler(Looper.getMainLooper())
        var targetX = 0f
        var targetY = 0f
        var startTime = 0L
        override fun run() {
            try {
                // The fraction is elapsed time over SNAP_DURATION, capped at 1. Each frame covers
                // that fraction of the remaining distance from the current position, not from the
                // start, so motion eases out. For example, going from x=0 to a target of 100 at
                // fraction 0.5 gives x=50.
                val velocity =
                    1f.coerceAtMost((System.currentTimeMillis() - startTime).toFloat() / DockSideConstants.SNAP_DURATION)
                val originX = layoutParams.x
                val originY = layoutParams.y
                // toInt truncates toward zero, so intermediate frames can fall a pixel short; at
                // fraction 1 the position becomes the target, truncated to an int.
                layoutParams.x = originX + ((targetX - originX) * velocity).toInt()
                layoutParams.y = originY + ((targetY - originY) * velocity).toInt()
                windowManager.updateViewLayout(parentView, layoutParams)
                // Reposts itself until the fraction reaches 1; a throw anywhere above skips the
                // repost and ends the animation.
                if (velocity < 1) {
                    handler.post(this)
                }
            } catch (e: Throwable) {

            }
        }
    }

    // Only values 1 to 3 pick an edge; 0 skips snapping, and any other value posts an animation
    // whose target is the current position.
    private var snapMode = DockSideConstants.DEFAULT_SNAP_MODE
    // Raw coordinates are screen-based, so the deltas stay correct while the window moves under
    // the finger.
    private var lastRawX = 0f
    private var lastRawY = 0f
    private val snapper = EdgeSnapRunnable()
    private val gestureDetector = GestureDetector(AppContextHolder.context,
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                onViewClick(parentView, e.x, e.y)
                return true
            }
        }
    )

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Fed before the when so taps are detected on the same stream that drives dragging.
        gestureDetector.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastRawX = event.rawX
                lastRawY = event.rawY
                val parentX = event.rawX
                val parentY = event.rawY
                snapper.handler.removeCallbacksAndMessages(null)
            }
            MotionEvent.ACTION_MOVE -> {
                // If lastRawX is 300 and rawX becomes 310, the window's x grows by 10, and
                // lastRawX is then updated to 310 for the next event.
                val movedX = event.rawX - lastRawX
                val movedY = event.rawY - lastRawY
                LogUtil.debugWithTag("RoomFloatService", "movedX = $movedX, movedY = $movedY")
                layoutParams.x = (layoutParams.x + movedX).toInt()
                layoutParams.y = (layoutParams.y + movedY).toInt()
                windowManager.updateViewLayout(v, layoutParams)
                lastRawX = event.rawX
                lastRawY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                // snap to edges; mode 0 disables snapping
                if (snapMode != 0) {
                    // Width comes from the app context's display metrics, while height comes from
                    // ScreenMetrics.
                    val w = AppContextHolder.context.resources.displayMetrics.widthPixels.toFloat()
                    val h = ScreenMetrics.getDisplayMetrics().heightPixels.toFloat()

                    // Edge zones are fractions of the screen. With w=1080 and a margin factor of
                    // 0.25, paddingLeft is 270 and paddingRight is 810.
                    val paddingLeft = w * DockSideConstants.SNAP_MARGIN_X
                    val paddingRight = w - paddingLeft

                    val paddingTop = h * DockSideConstants.SNAP_MARGIN_Y
                    val paddingBottom = h - paddingTop

                    // The centre is half the view size plus the window's layout position.
                    val centerX = (v.width / 2f) + layoutParams.x
                    val centerY = (v.height / 2f) + layoutParams.y

                    // initial value, view remain original place
                    var targetX = layoutParams.x.toFloat()
                    var targetY = layoutParams.y.toFloat()
                    when (snapMode) {
                        // horizontal edges only
                        1 -> {
                            when {
                                // A 200px-wide view at x=50 has centerX 150. That is below 270, so
                                // it snaps to x=0; a centre between the two zones keeps its x.
                                centerX < paddingLeft -> {
                                    targetX = 0f
                                }
                                centerX >= paddingRight -> {
                                    // Puts the view's right edge flush with the screen width.
                                    targetX = w - v.width
                                }
                            }
                        }
                        // vertical edges only
                        2 -> {
                            when {
                                centerY < paddingTop -> {
                                    targetY = 0f
                                }
                                centerY >= paddingBottom -> {
                                    targetY = h - v.height
                                }
                            }
                        }
                        // all edges, vertical checked first
                        3 -> {
                            // A single when changes only one axis, so a position inside both a
                            // vertical and a horizontal zone moves vertically and keeps its x.
                            when {
                                centerY < paddingTop -> {
                                    targetY = 0f
                                }
                                centerY >= paddingBottom -> {
                                    targetY = h - v.height
                                }
                                centerX < paddingLeft -> {
                                    targetX = 0f
                                }
                                centerX >= paddingRight -> {
                                    targetX = w - v.width
                                }
                            }
                        }
                    }
                    snapper.targetX = targetX
                    snapper.targetY = targetY
                    // startTime is set just before posting so the first frame's fraction starts
                    // near 0.
                    snapper.startTime = System.currentTimeMillis()
                    snapper.handler.post(snapper)
                }
            }
        }
        return false
    }
}
