/*
 * Lets the user drag a target view downward to dismiss the activity, while still reporting taps
 * and long presses. dispatchTouchEvent sends DOWN, UP, CANCEL and qualifying MOVE events to
 * onTouchEvent, which keeps the drag state in the shared fields. During a downward drag,
 * dealUpAndDown scales and moves the view. On release, the activity either calls onBackPressed or
 * animates the view back. A delayed handler message calls onLongPress after 400 ms unless a drag
 * has started, and onDestroy clears that message.
 */
package com.maverick.base.component

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import com.maverick.base.util.AppContext
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import kotlin.math.abs

/**
 * Activity whose target view can be dragged downward to close it.
 *
 * Features:
 * - Dragging along the Y axis shrinks and moves the target view
 * - Releasing after dragging more than 500px downward closes the current Activity,
 *   otherwise the target view animates back
 * - Taps and long presses are passed to onTap / onLongPress
 */
abstract class MoveDragActivity : BaseActivity() {

    private var downTime: Long = 0

    /**
     * Release time of the previous gesture. A tap is ignored if it ends within 100 ms of this
     * time.
     */
    private var lastUpTime: Long = 0

    /**
     * These hold the last values set by dealUpAndDown. The restore animation starts from them, and
     * ACTION_DOWN resets scale to 1 and translationY to 0.
     */
    private var scale = 0f
    private var translationY = 0f
    private var dragX = 0f
    private var alpha = 0f

    /**
     * A drag starts once |dx|+|dy| exceeds twice this value, that is, 40 px.
     */
    private var dragSlop = 20//默认dragSlop距离大小
    private var enableDrag = true

    /**
     * Set on every DOWN and cleared once onLongPress fires. While it is false, dragging neither
     * moves the view nor closes the page.
     */
    private var longPressPending = false

    private var downX = 0f
    private var downY = 0f

    private var firstMove = true
    /**
     * Decided once per gesture, at the first MOVE after 300 ms. It is true when vertical movement
     * dominates.
     */
    protected var upDownTouch = true
    private var longClick = false
    private var dragging = false
    private var checkDirection = true
    private var touchStartX = 0
    private var touchStartY = 0

    /**
     * Once set, it stays true until UP or CANCEL. While it is true, MOVE events skip the window's
     * views.
     */
    private var intercepting = false
    private val longPressHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (!dragging) {
                onLongPress(msg.obj as MotionEvent)
                longPressPending = false
            }
        }
    }

    protected abstract fun getTargetView(): View?

    protected abstract fun onLongPress(event: MotionEvent)

    protected abstract fun onTap(event: MotionEvent)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // With dragging disabled, events follow normal dispatch.
        if (!enableDrag || !sEnabled) {
            return super.dispatchTouchEvent(ev)
        }
        var res = true
        if (ev.action == MotionEvent.ACTION_DOWN) {
            onUserInteraction()
            touchStartX = ev.x.toInt()
            touchStartY = ev.y.toInt()
            res = onTouchEvent(ev)
        }
        if (ev.action == MotionEvent.ACTION_MOVE) {
            val dx = (ev.x - touchStartX)
            val dy = (ev.y - touchStartY)
            // Touches that start in the top 100 dp need more than 100 px of downward movement
            // before interception. Elsewhere, any movement that is more vertical than horizontal
            // is enough. For example, a start at 50 dp with dx=10 and dy=80 is not intercepted.
            if (touchStartY <= DensityUtil.dp2px(100f)) {
                if (dy > 100f) {
                    intercepting = true
                }
            } else if (abs(dy) > abs(dx)) {
                intercepting = true
            }
            if (intercepting) {
                res = onTouchEvent(ev)
            }
        }

        if (ev.action == MotionEvent.ACTION_CANCEL || ev.action == MotionEvent.ACTION_UP) {
            res = onTouchEvent(ev)
            intercepting = false
        }
        // While intercepting, the window never sees the event and res is returned. Otherwise the
        // event goes to the view hierarchy, and res is used only if no view consumes it.
        return if (intercepting || !window.superDispatchTouchEvent(ev)) res else true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending long-press message so that onLongPress cannot run after destruction.
        longPressHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 按下后沿Y轴拖动时缩放并移动目标视图，向下超过500像素后松开则关闭页面
     */
    @SuppressLint("ObjectAnimatorBinding", "Recycle")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downTime = System.currentTimeMillis()
                downX = event.x
                downY = event.y

                firstMove = true
                scale = 1f
                translationY = 0f

                longClick = false
                dragging = false
                checkDirection = true

                LogUtil.info(
                    getTag2(),
                    "onTouchEvent: Action_Down mLastX = $downX" + " mLastY = $downY"
                )
                longPressPending = true
                val message = Message()
                // A copy is stored because the dispatched event is recycled once the 400 ms delay
                // ends.
                message.obj = MotionEvent.obtain(event)
                longPressHandler.sendMessageDelayed(message, 400)

            }

            MotionEvent.ACTION_MOVE -> {
                val chaX = event.x - downX
                val chaY = event.y - downY
                val timeUsed = System.currentTimeMillis() - downTime
                if (firstMove) {
                    firstMove = false
                    // Only the first MOVE is checked: after more than 200 ms with under 20 px of
                    // total movement, the gesture counts as a long click.
                    if (timeUsed > 200 && abs(chaX) + abs(chaY) < 20f) {
                        longClick = true
                    }
                }

                if (abs(chaX) + abs(chaY) > dragSlop * 2) {
                    dragging = true
                }

                if (checkDirection && timeUsed > 300) {
                    checkDirection = false
                    upDownTouch = !(abs(chaX) >= abs(chaY))//上下滑,左右滑
                }
                LogUtil.info(
                    getTag2(),
                    "onTouchEvents: ACTION_MOVE$timeUsed" + "chaX = " + chaX + " chaY = " + chaY +
                            "isLongClick = " + longClick + "isUpDownTouch = " + upDownTouch +
                            " isDrag = " + dragging
                )

                if (dragging) {
                    //上下拖动
                    if (chaY > 0) {
                        // Only a downward drag moves the view, and only while no long press has
                        // fired.
                        if (longPressPending && enableDrag) {
                            dealUpAndDown(chaX, chaY)
                        }
                    }

                    longClick = false
                }
                LogUtil.info(
                    getTag2(),
                    "onTouchEvent: ACTION_MOVE ChaX = $chaX   chaY = $chaY"
                )
                // MOVE returns early and skips the shared return at the end.
                return super.onTouchEvent(event)
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {

                longClick = false
                longPressHandler.removeCallbacksAndMessages(null)
                val chaX = event.x - downX
                val chaY = event.y - downY

                // A tap needs all of these: under 400 ms, no drag, more than 100 ms since the last
                // release, and under 20 px on each axis. For example, 150 ms with a 5 px move
                // calls onTap.
                if (System.currentTimeMillis() - downTime < 400 && !dragging) {
                    if (System.currentTimeMillis() - lastUpTime > 100 && abs(chaX) < 20f
                        && abs(chaY) < 20f
                    ) {
                        onTap(event)
                    }
                } else if (dragging) {
                    // The activity closes after a downward release of more than 500 px, which is
                    // measured from the DOWN point, not from the view's position.
                    if (chaY > 500f && (longPressPending && enableDrag)) {
                        onBackPressed()
                        LogUtil.info(getTag2(), "onTouchEvent:   onBackPressed")
                    } else { //未达到关闭距离时，目标视图恢复原状
                        if (longPressPending && enableDrag) {

                            // Animates from the last dragged scale and Y back to scale 1 and Y 0
                            // over 300 ms. If dealUpAndDown never ran, the start values from DOWN
                            // make this a no-op.
                            val scalePvh = PropertyValuesHolder.ofFloat("scaleX", scale, 1f)
                            val scalePvhY = PropertyValuesHolder.ofFloat("scaleY", scale, 1f)
                            val rotationY = PropertyValuesHolder.ofFloat("rotationY", 0f, 0f)
                            val alphaPvh = PropertyValuesHolder.ofFloat("alpha", abs(alpha), 1f)
                            val translatePvhY = PropertyValuesHolder.ofFloat("Y", translationY, 0f)

                            val obj = ObjectAnimator.ofPropertyValuesHolder(
                                getTargetView(),
                                scalePvh,
                                scalePvhY,
                                translatePvhY,
                                rotationY
                            )
                            LogUtil.info(
                                getTag2(),
                                "returnNormal: scaleX" + scale + "rotationY =" + 0f + " alpha = "
                                        + alpha + " Y = " + translationY
                            )
                            obj.duration = 300
                            obj.start()

                            // Resets the stored scale so that a stale value is not reused before
                            // the next DOWN.
                            scale = 0f
                        }
                    }


                }
                lastUpTime = System.currentTimeMillis()
                LogUtil.info(getTag2(), "onTouchEvent最终滑动距离: ChaX = $chaX   chaY = $chaY")
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * 上下拖动的时候，按拖动距离缩放目标视图并使其跟随移动，同时记录透明度。
     */
    private fun dealUpAndDown(chaX: Float, chaY: Float) {
        // The ratio is negative and proportional to the drag distance over the screen height. For
        // example, chaY=400 on a 2000 px screen gives ratio -0.2, alpha 0.8 and scale 0.96.
        val ratio = -chaY / AppContext.context.resources.displayMetrics.heightPixels
        alpha = 1 + ratio
        scale = 1 + ratio / 5
        getTargetView()?.scaleX = scale
        getTargetView()?.scaleY = scale
        translationY = chaY
        // A zero-duration animator sets the view's Y property straight to the drag distance, so
        // the view follows the finger.
        ObjectAnimator.ofFloat(getTargetView(), "Y", 0f, translationY).setDuration(0).start()
        dragX = chaX
        LogUtil.info(getTag2(), "dealUpAndDown: X =  $dragX Y :$translationY")
    }

    companion object {
        private var sEnabled = true
    }
}
