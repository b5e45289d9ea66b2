/*
 * Scrolls the whole row horizontally to show a menu laid out past its right edge. Touch handling
 * tracks the finger and sets scrollX between 0 and the menu width. On release it settles fully
 * open or fully closed through OverScroller, which computeScroll applies frame by frame. The open
 * flag and onOpenStateChanged change when a settle starts, not when it ends. downX, downY,
 * downScrollX and dragging are shared between interception and onTouchEvent.
 */
package com.maverick.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.OverScroller
import kotlin.math.abs

/**
 * List row that slides left to reveal a menu: the first child is the content and fills the row,
 * the second child (the menu, e.g. a delete button) sits right of it and is shown by dragging the
 * content left. Released past half the menu width (or flung left) it opens, otherwise it closes.
 * With fewer than two children it does not slide.
 */
open class SlideLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private val scroller = OverScroller(context)
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    /**
     * Created on the first touch event, and recycled at the end of each gesture or on detach.
     */
    private var velocityTracker: VelocityTracker? = null
    private var downX = 0f
    private var downY = 0f
    /**
     * The scroll at finger-down, so a drag continues from where the row already was, open or
     * closed.
     */
    private var downScrollX = 0
    private var dragging = false

    /** True while the menu is fully shown (or settling open). */
    var isOpen: Boolean = false
        private set

    private val menuView: View?
        get() = if (childCount >= 2) getChildAt(1) else null

    /**
     * Zero when there is no menu or it has not been measured yet; zero turns sliding off.
     */
    private val menuWidth: Int
        get() = menuView?.measuredWidth ?: 0

    /** Slides the menu away with an animation. */
    fun smoothCloseSlide() {
        settleTo(0)
    }

    /** Called when the row becomes open or closed. */
    protected open fun onOpenStateChanged(isOpened: Boolean) {
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val content = if (childCount > 0) getChildAt(0) else null
        var height = 0
        if (content != null) {
            // The content is measured with the parent's specs, and its height becomes the row
            // height.
            measureChild(content, widthMeasureSpec, heightMeasureSpec)
            height = content.measuredHeight
        }
        val width = resolveSize(content?.measuredWidth ?: 0, widthMeasureSpec)
        val finalHeight = resolveSize(height, heightMeasureSpec)
        menuView?.let {
            val lp = it.layoutParams
            // A fixed menu width is used exactly; match or wrap widths may use up to the row
            // width.
            val menuWidthSpec = if (lp.width >= 0) {
                MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
            } else {
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)
            }
            // The menu always matches the row height exactly.
            it.measure(menuWidthSpec, MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY))
        }
        setMeasuredDimension(width, finalHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l
        if (childCount > 0) {
            val content = getChildAt(0)
            content.layout(0, 0, width, content.measuredHeight)
        }
        // The menu sits just past the right edge; scrolling by menuWidth brings it fully into
        // view.
        menuView?.let { it.layout(width, 0, width + it.measuredWidth, it.measuredHeight) }
        // Keeps the row from staying scrolled past a menu that has become narrower.
        if (scrollX > menuWidth) scrollTo(menuWidth, 0)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (menuWidth <= 0) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                downScrollX = scrollX
                dragging = false
                // A touch during a settle stops it, so the finger takes over from the current
                // position.
                if (!scroller.isFinished) scroller.abortAnimation()
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                // A mostly horizontal move beyond the touch slop is taken over; vertical moves are
                // left to the parent list.
                if (abs(dx) > touchSlop && abs(dx) > abs(dy)) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a menu, touches are handled as in a plain ViewGroup.
        if (menuWidth <= 0) return super.onTouchEvent(event)
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                downScrollX = scrollX
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                if (!dragging && abs(dx) > touchSlop) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                if (dragging) {
                    // The scroll follows the finger and is clamped to the menu. With downScrollX
                    // 0, menu 200 and dx -80 it gives 80; dx +50 would give -50, which becomes 0.
                    val target = (downScrollX - dx).toInt().coerceIn(0, menuWidth)
                    scrollTo(target, 0)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Velocity in pixels per second; negative means a fling to the left.
                tracker.computeCurrentVelocity(1000)
                val velocityX = tracker.xVelocity
                // A strong fling decides the outcome first; otherwise the position does: with a
                // menu of 200, the row opens when scrollX is over 100.
                val open = when {
                    velocityX < -minFlingVelocity * 4 -> true
                    velocityX > minFlingVelocity * 4 -> false
                    else -> scrollX > menuWidth / 2
                }
                settleTo(if (open) menuWidth else 0)
                dragging = false
                tracker.recycle()
                velocityTracker = null
            }
        }
        return true
    }

    override fun computeScroll() {
        // Applies one step of the settle per frame until the scroller is finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, 0)
            postInvalidateOnAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        velocityTracker?.recycle()
        velocityTracker = null
    }

    private fun settleTo(target: Int) {
        scroller.abortAnimation()
        scroller.startScroll(scrollX, 0, target - scrollX, 0, SETTLE_DURATION_MS)
        postInvalidateOnAnimation()
        // The open state is reported as soon as a settle starts, from the direction it is heading
        // in.
        updateOpenState(target > 0)
    }

    private fun updateOpenState(open: Boolean) {
        // Listeners hear only real changes, never repeats.
        if (isOpen != open) {
            isOpen = open
            onOpenStateChanged(open)
        }
    }

    companion object {
        private const val SETTLE_DURATION_MS = 250
    }
}
