/*
 * Changes only the interception step: on down it records the tracked pointer and start point, and
 * on move, while not yet dragging, it compares the distance since then with the touch slop and the
 * layout manager's scroll directions before letting RecyclerView take the gesture.
 */
package com.maverick.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * A RecyclerView that only takes over a drag that mostly runs along its own scroll direction, so
 * horizontal lists nested in a vertical one keep their sideways swipes (and the reverse).
 */
class BetterRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var scrollPointerId = INVALID_POINTER
    private var initialTouchX = 0
    private var initialTouchY = 0

    companion object {
        private const val INVALID_POINTER = -1
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                scrollPointerId = e.getPointerId(0)
                // Adding 0.5 before toInt rounds the float position to the nearest pixel, matching
                // how moves are measured below.
                initialTouchX = (e.x + 0.5f).toInt()
                initialTouchY = (e.y + 0.5f).toInt()
                return super.onInterceptTouchEvent(e)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = e.actionIndex
                // A new finger becomes the tracked pointer, and its position is the new start
                // point.
                scrollPointerId = e.getPointerId(index)
                initialTouchX = (e.getX(index) + 0.5f).toInt()
                initialTouchY = (e.getY(index) + 0.5f).toInt()
                return super.onInterceptTouchEvent(e)
            }
            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(scrollPointerId)
                // The tracked pointer is not in this event, for example after it was lifted, so
                // the gesture is not taken.
                if (index < 0) {
                    return false
                }
                if (scrollState != SCROLL_STATE_DRAGGING) {
                    val dx = (e.getX(index) + 0.5f).toInt() - initialTouchX
                    val dy = (e.getY(index) + 0.5f).toInt() - initialTouchY
                    val manager = layoutManager ?: return false
                    val canScrollHorizontally = manager.canScrollHorizontally()
                    val canScrollVertically = manager.canScrollVertically()
                    var startScroll = false
                    // With touchSlop 8 in a horizontal-only list, a move of dx 10, dy 30 fails the
                    // dx-over-dy test and is not intercepted, while dx 30, dy 10 starts the
                    // scroll. A list scrolling both ways checks only the slop.
                    if (canScrollHorizontally && abs(dx) > touchSlop && (canScrollVertically || abs(dx) > abs(dy))) {
                        startScroll = true
                    }
                    if (canScrollVertically && abs(dy) > touchSlop && (canScrollHorizontally || abs(dy) > abs(dx))) {
                        startScroll = true
                    }
                    // The && skips super when no scroll starts, so RecyclerView does not begin its
                    // own drag for this event.
                    return startScroll && super.onInterceptTouchEvent(e)
                }
                return super.onInterceptTouchEvent(e)
            }
            else -> return super.onInterceptTouchEvent(e)
        }
    }
}
