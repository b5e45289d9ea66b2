/*
 * Lets the first child be dragged down and either dismissed or snapped back, using ViewDragHelper.
 * onInterceptTouchEvent decides when a downward drag starts and captures the child. onTouchEvent
 * feeds the rest of the gesture to the helper. DragCallback keeps the child at or below its
 * starting top and picks dismiss or return on release. computeScroll runs the settle animation
 * frame by frame. The dismissed flag ties the release decision to the onDismissed call made once
 * the helper falls idle.
 */
package com.maverick.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import kotlin.math.abs

/**
 * FrameLayout whose first child (a sheet or panel) can be pulled down. Released past half its
 * height, or flung down, the child slides out at the bottom and [Listener.onDismissed] is called;
 * otherwise it slides back. The listener can keep the layout from taking the gesture, e.g. while
 * its list is scrolled.
 */
class PullDismissLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface Listener {
        /** The child was pulled out of view. */
        fun onDismissed()

        /** True to keep this layout from taking the current touch gesture. */
        fun onShouldInterceptTouchEvent(): Boolean
    }

    private var listener: Listener? = null
    /**
     * Flings must exceed four times this platform minimum to count.
     */
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity.toFloat()
    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1f, DragCallback())
    private var downY = 0f
    /**
     * Set when a release decides to dismiss, and cleared when the slide-out finishes; while it is
     * set, tryCaptureView refuses new drags.
     */
    private var dismissed = false

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When the listener vetoes, any drag already under way is cancelled, so the child is not
        // left captured.
        if (childCount == 0 || listener?.onShouldInterceptTouchEvent() == true) {
            dragHelper.cancel()
            return false
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - downY
                val child = getChildAt(0)
                // The drag is taken over only when the finger has moved down more than the touch
                // slop, the child is already scrolled to its top, and no drag or settle is
                // running.
                if (dy > dragHelper.touchSlop && !child.canScrollVertically(-1) &&
                    dragHelper.viewDragState == ViewDragHelper.STATE_IDLE
                ) {
                    dragHelper.captureChildView(child, ev.getPointerId(0))
                    // The gesture is intercepted only if the capture succeeded, which needs
                    // tryCaptureView to accept the child.
                    return dragHelper.viewDragState == ViewDragHelper.STATE_DRAGGING
                }
            }
        }
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        // Returning true while the child is captured keeps the rest of the gesture coming to this
        // layout.
        return dragHelper.capturedView != null
    }

    override fun computeScroll() {
        // Each frame moves the settling child one step; the frames stop once the helper reports
        // that the settle is done.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation()
        }
    }

    private inner class DragCallback : ViewDragHelper.Callback() {
        private var startTop = 0

        override fun tryCaptureView(child: View, pointerId: Int): Boolean =
            indexOfChild(child) == 0 && !dismissed

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            // The top at capture is the reference for both the upward clamp and the dismiss
            // distance.
            startTop = capturedChild.top
        }

        /**
         * The child can move down but never above where it was picked up.
         */
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int =
            top.coerceAtLeast(startTop)

        /**
         * Horizontal movement is locked.
         */
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int = child.left

        override fun getViewVerticalDragRange(child: View): Int = height

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val dragged = abs(releasedChild.top - startTop)
            // With a layout height of 800, a pull of 400 px or more dismisses.
            val pulledFar = height > 0 && dragged >= height / 2
            // A fast downward fling also dismisses, but only after at least a fifth of the child's
            // height: for a 600 px child that means more than 120 px.
            val flungDown = yvel > minFlingVelocity * 4 && dragged > releasedChild.height / 5
            if (pulledFar || flungDown) {
                dismissed = true
                // Settling to top = height slides the child fully below the layout's bottom edge.
                dragHelper.settleCapturedViewAt(releasedChild.left, height)
            } else {
                dragHelper.settleCapturedViewAt(releasedChild.left, startTop)
            }
            invalidate()
        }

        override fun onViewDragStateChanged(state: Int) {
            // onDismissed is called only after the slide-out animation has ended, not at release.
            if (state == ViewDragHelper.STATE_IDLE && dismissed) {
                dismissed = false
                listener?.onDismissed()
            }
        }
    }
}
