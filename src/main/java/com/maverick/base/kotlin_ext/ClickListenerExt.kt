package com.maverick.base.kotlin_ext

import android.annotation.SuppressLint
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import com.maverick.base.util.LogUtil
import java.util.concurrent.atomic.AtomicReference

/** Default window in which repeated taps on one view are dropped. */
const val DEFAULT_CLICK_INTERVAL = 500L

/**
 * Click listener that drops taps coming within [interval] ms of the last accepted tap on the view
 * (Checkable views are never dropped, so every toggle is handled). The accepted time is stored on
 * the view with setViewTime. [feedbackOnTap] gives haptic feedback on every tap, [feedbackOnClick]
 * only on accepted ones.
 */
class ThrottledClickListener<T : View>(
    private val target: T,
    private val interval: Long = DEFAULT_CLICK_INTERVAL,
    private val feedbackOnTap: Boolean = false,
    private val feedbackOnClick: Boolean = false,
    private val block: (T) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        LogUtil.info("APP_CLICK_TAG", v.toString())
        if (feedbackOnTap) clickFeedback()
        val now = SystemClock.uptimeMillis()
        if (now - target.getViewTime() > interval || target is Checkable) {
            target.setViewTime(now)
            if (feedbackOnClick) clickFeedback()
            block(target)
        }
    }
}

fun <T : View> T.singleClick(
    withVibration: Boolean = false,
    time: Long = DEFAULT_CLICK_INTERVAL,
    withThrottledVibration: Boolean = false,
    block: (T) -> Unit
) {
    setOnClickListener(ThrottledClickListener(this, time, withVibration, withThrottledVibration, block))
}

fun <T : View> T.click(block: (T) -> Unit) = singleClick(block = block)

fun <T : View> T.clickWithTrigger(time: Long = DEFAULT_CLICK_INTERVAL, block: (T) -> Unit) =
    singleClick(time = time, block = block)

fun <T : View> T.clicks(debounceTime: Long = DEFAULT_CLICK_INTERVAL, block: (T) -> Unit) =
    singleClick(time = debounceTime, block = block)

fun <T : View> T.debounceClick(debounceTime: Long = DEFAULT_CLICK_INTERVAL, block: (T) -> Unit) =
    singleClick(time = debounceTime, block = block)

fun <T : View> T.clickWithDebounce(debounceTime: Long = DEFAULT_CLICK_INTERVAL, block: (T) -> Unit) =
    singleClick(time = debounceTime, block = block)

fun <T : View> T.onClick(interval: Long = DEFAULT_CLICK_INTERVAL, block: (T) -> Unit) =
    singleClick(time = interval, block = block)

fun <T : View> T.onSingleClick(interval: Long = DEFAULT_CLICK_INTERVAL, block: (T) -> Unit) =
    singleClick(time = interval, block = block)

fun <T : View> T.onFastClick(interval: Long = DEFAULT_CLICK_INTERVAL, block: (T) -> Unit) =
    singleClick(time = interval, block = block)

fun <T : View> T.oneClick(interval: Long = DEFAULT_CLICK_INTERVAL, block: (T) -> Unit) =
    singleClick(time = interval, block = block)

fun <T : View> T.clickNoRepeat(interval: Long = DEFAULT_CLICK_INTERVAL, block: (T) -> Unit) =
    singleClick(time = interval, block = block)

fun <T : View> T.throttleClick(interval: Long = DEFAULT_CLICK_INTERVAL, block: (T) -> Unit) =
    singleClick(time = interval, block = block)

fun <T : View> T.applySingleDebouncing(interval: Long = DEFAULT_CLICK_INTERVAL, block: (T) -> Unit) =
    singleClick(time = interval, block = block)

fun <T : View> T.setOnSingleClickListener(interval: Long = DEFAULT_CLICK_INTERVAL, block: (T) -> Unit) =
    singleClick(time = interval, block = block)

fun <T : View> T.setThrottledClickListener(interval: Long = DEFAULT_CLICK_INTERVAL, block: (T) -> Unit) =
    singleClick(time = interval, block = block)

fun <T : View> T.setClickThrottleListener(interval: Long = DEFAULT_CLICK_INTERVAL, block: (T) -> Unit) =
    singleClick(time = interval, block = block)

fun <T : View> T.setOnAntiViolenceClickListener(interval: Long = DEFAULT_CLICK_INTERVAL, block: (T) -> Unit) =
    singleClick(time = interval, block = block)

fun <T : View> T.setOnAvoidMultipleClickListener(interval: Long = DEFAULT_CLICK_INTERVAL, block: (T) -> Unit) =
    singleClick(time = interval, block = block)

fun <T : View> T.setOnClick(interval: Long = DEFAULT_CLICK_INTERVAL, block: (T) -> Unit) =
    singleClick(time = interval, block = block)

fun <T : View> T.setOnClickListener(interval: Long, block: (T) -> Unit) =
    singleClick(time = interval, block = block)

fun <T : View> T.setOnClickSpaceListener(interval: Long = DEFAULT_CLICK_INTERVAL, block: (T) -> Unit) =
    singleClick(time = interval, block = block)

fun <T : View> T.setOnDebounceClickListener(interval: Long = DEFAULT_CLICK_INTERVAL, block: (T) -> Unit) =
    singleClick(time = interval, block = block)

fun <T : View> T.setOnThrottleFirstClickListener(interval: Long = DEFAULT_CLICK_INTERVAL, block: (T) -> Unit) =
    singleClick(time = interval, block = block)

fun <T : View> T.setSafeClick(interval: Long = DEFAULT_CLICK_INTERVAL, block: (T) -> Unit) =
    singleClick(time = interval, block = block)

fun <T : View> T.setDebouncedClickListener(interval: Long = DEFAULT_CLICK_INTERVAL, block: (T) -> Unit) =
    singleClick(time = interval, block = block)

/** Throttled click that also pulses the view (scale down and back) when the click is accepted. */
fun <T : View> T.clickAnimScale(interval: Long = DEFAULT_CLICK_INTERVAL, block: (T) -> Unit) =
    singleClick(time = interval) {
        it.scaleAnimate(0.9f, 0.9f, 100L).withEndAction {
            it.scaleAnimate(1f, 1f, 100L).start()
        }.start()
        block(it)
    }

/**
 * Touch-driven click: the view shrinks while pressed and springs back on release; the block runs
 * after the spring-back if the release came within [dym] ms debounce and the finger moved less
 * than the view's height.
 */
@SuppressLint("ClickableViewAccessibility")
fun View.singleScaleClick(dym: Long = DEFAULT_CLICK_INTERVAL, scaleView: View = this, block: (View) -> Unit) {
    val downY = AtomicReference<Float?>(null)
    val upY = AtomicReference<Float?>(null)
    val thisView = this
    setOnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY.set(event.rawY)
                scaleView.scaleAnimate(0.9f, 0.9f, 100L).start()
            }
            MotionEvent.ACTION_UP -> {
                upY.set(event.rawY)
                CommonExtSingleScaleClickScaleEndEmitterClosure(scaleView, thisView, dym, upY, downY, block).invoke()
            }
            MotionEvent.ACTION_CANCEL -> scaleView.scaleAnimate(1f, 1f, 100L).start()
        }
        true
    }
}

/**
 * Runs [action] (when given) or else [elseAction] when a touch on the view is released; the touch
 * is not consumed, so click listeners still get it.
 */
@SuppressLint("ClickableViewAccessibility")
fun View.setTouchAction(action: (() -> Unit)? = null, elseAction: () -> Unit = {}) {
    setOnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_UP) {
            if (action != null) action() else elseAction()
        }
        false
    }
}

/** Disables the view for [duration] ms so that further taps are ignored, then enables it again. */
fun View.disableTemporarily(duration: Long = DEFAULT_CLICK_INTERVAL) {
    isEnabled = false
    postDelayed({ isEnabled = true }, duration)
}

fun View.disableView(duration: Long = DEFAULT_CLICK_INTERVAL) = disableTemporarily(duration)

fun View.clickDelay(duration: Long = DEFAULT_CLICK_INTERVAL) = disableTemporarily(duration)
