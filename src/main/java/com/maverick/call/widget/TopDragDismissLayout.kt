/*
 * Container that lets the user drag a child upward and, past half its own height, slides it away
 * and reports a dismiss. A ViewDragHelper receives every touch event from onInterceptTouchEvent
 * and onTouchEvent and calls back into DragCallback. The callback pins the child horizontally,
 * stops it from moving below its start, and fades it as it moves. On release the helper settles
 * the child either off the top or back to where it started, driven frame by frame from
 * computeScroll. When settling ends after a dismiss, onDismissListener is invoked.
 */
package com.maverick.call.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.customview.widget.ViewDragHelper
import com.blankj.utilcode.util.SizeUtils
import kotlin.math.abs

/**
 * 支持向上拖拽关闭的容器
 */
class TopDragDismissLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {

    /**
     * Shared with DragCallback, which reaches it through layout!! to start the release animation.
     */
    private val dragHelper: ViewDragHelper

    // 关闭回调
    var onDismissListener: (() -> Unit)? = null

    init {
        dragHelper = ViewDragHelper.create(this, DragCallback(this))
    }

    /**
     * A nested class rather than an inner one, so it keeps its own reference to the layout in the
     * layout field.
     */
    class DragCallback(view: TopDragDismissLayout) : ViewDragHelper.Callback() {

        var layout: TopDragDismissLayout? = null
        var capturedView: View? = null
        /**
         * Set in onViewReleased and read once the helper returns to idle, so the listener only
         * fires after the slide-out finishes.
         */
        var shouldDismiss: Boolean = false
        /**
         * Distance from capturedTop as a fraction of the parent height; e.g. height 1000 and top
         * -600 gives 0.6 and alpha 0.4.
         */
        var dragPercent: Float = 0f
        var capturedTop: Int = 0
        var fixedLeft = 0

        init {
            layout = view
            // The child's left edge is pinned to 0 dp converted to pixels.
            fixedLeft = SizeUtils.dp2px(0f)
        }

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            // Any child can be captured, with any pointer.
            return true
        }

        // 水平方向固定在 fixedLeft，不随拖拽移动
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            Log.e(
                TAG, "clampViewPositionHorizontal:= " + left + "----childParent.top=" + layout?.paddingLeft + "----" +
                        if (layout?.layoutParams is ViewGroup.MarginLayoutParams) {
                            (layout?.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
                        } else {
                            0
                        }
            )
            // The proposed left is ignored; the log above only reports values.
            return fixedLeft
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            Log.e(
                TAG, "clampViewPositionVertical:= " + top + "----childParent.top=" + layout?.top
                        + "-----childParent.height=" + layout?.height
            )
            // 计算拖拽百分比作为透明度的参考值
            val parentHeight = layout?.height ?: 0
            // Skipped while the layout has no height, so there is no division by zero; dragPercent
            // then keeps its previous value.
            if (parentHeight > 0) {
                dragPercent = abs(top - capturedTop).toFloat() / parentHeight
                Log.e(TAG, "dragPercent= $dragPercent")
            }
            val scale = 1 - dragPercent
            // Fading happens here, so opacity tracks each proposed position during the drag.
            child.alpha = scale
            // Positive tops are clamped to 0, so the child can move up but not below the parent's
            // top edge.
            return if (top > 0) {
                0
            } else {
                top
            }
        }

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            super.onViewCaptured(capturedChild, activePointerId)
            capturedView = capturedChild
            // The start top is the reference for dragPercent and the target when the child snaps
            // back.
            capturedTop = capturedChild.top
            dragPercent = 0f
            shouldDismiss = false
        }

        override fun onViewDragStateChanged(state: Int) {
            super.onViewDragStateChanged(state)
            // True only when the layout is set and a dismiss was decided, and the helper has
            // finished settling.
            if (layout?.let { shouldDismiss } == true
                && state == ViewDragHelper.STATE_IDLE
            ) {
                // 重置View透明度
                capturedView?.let {
                    // Restores full opacity after the slide-out, which had set it to 0.
                    it.alpha = 1f
                }
                // Runs the dismiss callback once settling has ended.
                layout?.onDismissListener?.invoke()
            }
            DragLogger.logDragState(state, "onViewDragStateChanged===>")
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            super.onViewReleased(releasedChild, xvel, yvel)
            // 如果拖拽超过一半就关闭
            shouldDismiss = (dragPercent >= 0.5f)
            val targetTop = if (shouldDismiss) {
                -(layout?.height ?: 0)
            } else {
                capturedTop
            }
            Log.e(
                TAG,
                "onViewReleased: --->=" + targetTop + "-----" + shouldDismiss + "-----" + dragPercent
                        + "---" + xvel + "---" + yvel + "--" + layout?.width + "---" + (xvel - (layout?.width ?: 0))
            )
            // Opacity jumps to its end value at release instead of fading during the settle.
            releasedChild.alpha = if (shouldDismiss) 0f else 1f
            // On dismiss the child slides up by the full height; otherwise
            // it goes back to capturedTop.
            layout!!.dragHelper.settleCapturedViewAt(fixedLeft, targetTop)
            // Triggers computeScroll, which drives the settle animation.
            layout!!.invalidate()
        }
    }

    override fun computeScroll() {
        super.computeScroll()
        // continueSettling returns true while the child is still moving, so each frame requests
        // the next one.
        if (dragHelper.continueSettling(true)) {
            invalidate()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The helper sees every event, but whether to intercept is left to ConstraintLayout.
        dragHelper.processTouchEvent(ev)
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        // Claims the gesture so the rest of its events keep reaching the helper.
        return true
    }

    companion object {
        private const val TAG = "TopDragDismissLayout"
    }
}
