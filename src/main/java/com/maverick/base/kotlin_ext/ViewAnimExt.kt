package com.maverick.base.kotlin_ext

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.LinearInterpolator

/** Scale animation of the view to ([toX], [toY]) over [time] ms; the caller starts it. */
fun View.scaleAnimate(toX: Float, toY: Float, time: Long): ViewPropertyAnimator =
    ViewScaleAnimator.scaleAnimate(this, toX, toY, time)

/** Distance of |[value]| from [reference]. */
fun absDifference(value: Float, reference: Float): Float = FloatMath.absDifference(value, reference)

/** Vertical distance the finger moved between [downY] and the (absolute) release position [upY]. */
fun verticalDistance(downY: Float, upY: Float): Float = absDifference(downY, upY)

/** Shows ([show] true) or hides the view by its visibility, leaving it fully opaque when shown. */
fun fadeView(view: View, show: Boolean) {
    if (show) {
        view.alpha = 1f
        view.visibility = View.VISIBLE
    } else {
        view.visibility = View.INVISIBLE
    }
}

/** Animates the view's translation to ([x], [y]). */
fun View.moveTo(x: Float, y: Float, duration: Long) {
    animate().translationX(x).translationY(y).setDuration(duration).start()
}

/** Animates the view's translation back to its start point ([startX], [startY]). */
fun View.moveIn(startX: Float, startY: Float, duration: Long) = moveTo(startX, startY, duration)

fun View.fadeIn(duration: Long = 300L) {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration).start()
}

fun View.fadeOut(duration: Long = 300L) {
    animate().alpha(0f).setDuration(duration).withEndAction { visibility = View.GONE }.start()
}

/** Fades the view in; used to reveal a button after the screen has settled. */
fun animateView(view: View) = view.fadeIn()

/** Fades the view out to transparent and back, drawing the eye to it. */
fun View.animateAlpha(duration: Long = 200L) {
    animate().alpha(0f).setDuration(duration).withEndAction {
        animate().alpha(1f).setDuration(duration).start()
    }.start()
}

/** Enters with a small pop: from 0.5 scale and transparent to full size and opaque. */
fun View.animateEnter(duration: Long = 300L) {
    scaleX = 0.5f
    scaleY = 0.5f
    alpha = 0f
    animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(duration).start()
}

/** Short press pulse: scales down to 0.9 and back. */
fun View.animateClick() {
    scaleAnimate(0.9f, 0.9f, 100L).withEndAction { scaleAnimate(1f, 1f, 100L).start() }.start()
}

/** Pulses the view up to [rate] times its size and back. */
fun View.scaleView(rate: Float = 1.2f) {
    scaleAnimate(rate, rate, 150L).withEndAction { scaleAnimate(1f, 1f, 150L).start() }.start()
}

/** A bounce: overshoots to 1.15, dips to 0.95 and settles at 1. */
fun View.bounceView() {
    scaleAnimate(1.15f, 1.15f, 120L).withEndAction {
        scaleAnimate(0.95f, 0.95f, 100L).withEndAction {
            scaleAnimate(1f, 1f, 80L).start()
        }.start()
    }.start()
}

/** Blinks the view [times] times (the shutter animation), then calls [animationEnd]. */
fun View.flash(start: Int, times: Int, animationEnd: () -> Unit) {
    shutterAnimation(start, times, animationEnd = animationEnd)
}

/** Rings the phone icon: a shake of five swings. */
fun View.startPhoneAnimation() {
    shakeAnimation(amplitude = 5)
}

/** Puts an icon that was shaken or pulsed back to its rest state. */
fun View.resetIconState() {
    animate().cancel()
    rotation = 0f
    scaleX = 1f
    scaleY = 1f
}

fun View.isIconShown(): Boolean = visibility == View.VISIBLE

/** Cancels any running animation and puts the view back to untransformed and opaque. */
fun View.resetView() {
    resetIconState()
    translationX = 0f
    translationY = 0f
    alpha = 1f
}

/** Shows (VISIBLE) or hides (GONE) the view with an alpha fade. */
fun View.setVisibleAnimated(visible: Boolean) {
    if (visible) fadeIn() else fadeOut()
}

/** Starts a repeating alpha pulse on the view (1 to 0.4 and back, once a second). */
fun View.playAnimation() {
    ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.4f, 1f).apply {
        duration = 1000L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
    }.start()
}

class ShakeEndRunnable(private val animationEnd: () -> Unit) : Runnable {
    override fun run() {
        animationEnd()
    }
}

class ShutterEndRunnable(private val animationEnd: () -> Unit) : Runnable {
    override fun run() {
        animationEnd()
    }
}

/**
 * Shows a view and hides it again after a delay. schedule(delay) shows the view now (calling
 * [onBeShown]) and hides it [delay] ms later; a new schedule drops the pending hide. The hide fades
 * the view over [autoHideDuration] ms when [autoHide] is set, otherwise it hides it at once; the
 * select actions run around the hide and [invisiblePredicate] runs when the view is hidden.
 * [hideAtStart] hides the view when the delegate is created.
 */
class ShowAndAutoHideViewDelegate(
    val view: View,
    val autoHideDuration: Long = 300L,
    val autoHide: Boolean = true,
    hideAtStart: Boolean = false,
    val onBeShown: () -> Unit = {},
    val onStartSelectAction: () -> Unit = {},
    val onEndSelectAction: () -> Unit = {},
    val invisiblePredicate: () -> Unit = {}
) : Scheduler {
    private val handler = Handler(Looper.getMainLooper())
    private val hideTask = Runnable {
        AutoHideRunnable(this).run()
        invisiblePredicate()
    }

    init {
        if (hideAtStart) fadeView(view, false)
    }

    override fun schedule(delay: Long) {
        handler.removeCallbacks(hideTask)
        view.animate().cancel()
        view.translationX = 0f
        view.translationY = 0f
        ShowWithAlphaRunnable(onBeShown, view).run()
        handler.postDelayed(hideTask, delay)
    }

    override fun cancel() {
        handler.removeCallbacks(hideTask)
    }
}
