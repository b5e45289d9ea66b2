/*
 * Turns a single-finger downward drag on imagePreview into a shrink-and-follow animation and fades
 * the background view with it. On release, it either dismisses through the owner or snaps the
 * image back. ACTION_DOWN records the start point and time and latches whether dragging is
 * allowed. ACTION_MOVE applies scale and translation from the offset to that start. ACTION_UP
 * decides between tap, dismiss and reset. The position and time fields are shared Ref holders, so
 * each phase sees what the previous phase wrote.
 */
package app.preview.drag

import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.maverick.base.widget.RoundImageView
import com.maverick.common.picture.delegate.TouchLog
import com.maverick.lobby.R
import kotlin.jvm.internal.Ref

/**
 *  Description : 定义下滑函数触摸的监听
 */
class DragTouchListener(
    private val downTime: Ref.LongRef,
    private val canScrollFinish: Ref.BooleanRef,
    private val scrollTop: Ref.BooleanRef,
    private val downY: Ref.FloatRef,
    private val downX: Ref.FloatRef,
    private val moveY: Ref.FloatRef,
    private val moveX: Ref.FloatRef,
    private val view: View, // 这里直接将view通过函数传递过去
    private val upTime: Ref.LongRef,
    private val upY: Ref.FloatRef,
    private val owner: DragImagePreviewDelegate
) : View.OnTouchListener {
    /**
     * Raw (screen) coordinates are used, so the deltas stay correct while the view itself is being
     * translated.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downTime.element = System.currentTimeMillis()
                // The scroll-top state is latched at touch down. Scrolling during the gesture does
                // not change whether this drag may dismiss.
                canScrollFinish.element = scrollTop.element
                downY.element = event.rawY
                downX.element = event.rawX
                TouchLog.logTouch(StringBuilder("initBigImageView: ===>ACTION_DOWN=Y="), downY.element, "---", event, "DragImageFinishDelegate")
            }
            MotionEvent.ACTION_MOVE -> {
                moveY.element = event.rawY
                moveX.element = event.rawX
                TouchLog.logTouch(StringBuilder("initBigImageView: ===>").append(canScrollFinish.element).append("----ACTION_MOVE=Y="), moveY.element, "---", event, "DragImageFinishDelegate")
                // Moves are ignored unless the view was at the scroll top when the touch began.
                if (!canScrollFinish.element) {
                    // 1.1 不可关闭界面
                } else {
                    // 2 可以进行拉伸/关闭操作
                    if (event.pointerCount > 1) {
                        // 2.1 多点触控不做处理
                    } else {
                        // Only downward offsets change the view. Moving back up past the start
                        // point leaves the last transform in place.
                        val deltaY = moveY.element - downY.element
                        if (deltaY > 0) {
                            val deltaX = moveX.element - downX.element
                            // Example: with dragThreshold 2000 and deltaY 500, ratio = 1500 / 2000
                            // = 0.75. The image then shrinks to 75% and the background alpha
                            // becomes 0.75.
                            val ratio = (DragImagePreviewDelegate.dragThreshold - deltaY) / DragImagePreviewDelegate.dragThreshold.toFloat()
                            val scale = if (ratio > 1) 1f else ratio
                            val imagePreview = view.findViewById<RoundImageView>(R.id.imagePreview)
                            imagePreview.scaleX = scale
                            imagePreview.scaleY = scale
                            // Translation follows the finger on both axes, so the image tracks the
                            // drag from its start point.
                            imagePreview.translationY = deltaY
                            imagePreview.translationX = deltaX
                            // The background fades at the same rate as the image shrinks.
                            view.findViewById<View>(R.id.viewSnapPreviewBg).alpha = scale
                            TouchLog.logTouch(StringBuilder().append("initBigImageView: ===>ACTION_MOVE=Y=").append(moveY.element).append("----").append(scale).append("----"), deltaY, "---", event, "DragImageFinishDelegate")
                        }
                    }
                }
            }
            // ACTION_CANCEL and multi-pointer actions have no branch here, so a cancelled gesture
            // keeps its current transform.
            MotionEvent.ACTION_UP -> {
                upTime.element = System.currentTimeMillis()
                upY.element = event.rawY
                // A release within 200 ms of touch down, with under 30 px of vertical travel,
                // counts as a tap. For example, 150 ms and 10 px restores the view and dismisses.
                val mDeltaY = upY.element - downY.element
                // 短按视为点击，直接关闭
                if (upTime.element - downTime.element < 200 && Math.abs(mDeltaY) < 30) {
                    val imagePreview = view.findViewById<RoundImageView>(R.id.imagePreview)
                    imagePreview.scaleX = 1f
                    imagePreview.scaleY = 1f
                    imagePreview.translationY = 0f
                    imagePreview.translationX = 0f
                    view.findViewById<View>(R.id.viewSnapPreviewBg).alpha = 1f
                    owner.onDismiss?.invoke()
                } else {
                    Log.d("DragImageFinishDelegate", "initBigImageView: ===>ACTION_UP")
                    val imagePreview = view.findViewById<RoundImageView>(R.id.imagePreview)
                    // Any downward drag has left scaleY below 1, so releasing after one dismisses.
                    // Otherwise the transform is cleared.
                    if (imagePreview.scaleY < 1f) {
                        owner.onDismiss?.invoke()
                    } else {
                        imagePreview.scaleX = 1f
                        imagePreview.scaleY = 1f
                        imagePreview.translationY = 0f
                        imagePreview.translationX = 0f
                    }
                    // The background alpha is restored in both outcomes.
                    view.findViewById<View>(R.id.viewSnapPreviewBg).alpha = 1f
                }
            }
        }
        // Returning true consumes every event, so this listener keeps receiving the rest of the
        // gesture.
        return true
    }
}
