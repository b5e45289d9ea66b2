package com.maverick.login.activity

import android.view.MotionEvent
import android.view.View
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.widget.listener.SimpleMultiTouchListener
import com.maverick.fsharethird.activity.ViewScaleAnimator
import java.util.concurrent.atomic.AtomicReference

/**
 * The AtomicReference holders are shared with the creator, which reads the recorded down and up times and Y
 * positions.
 */
class TouchScaleListener(
    private val downTime: AtomicReference<Long?>,
    private val downY: AtomicReference<Float?>,
    private val scaleView: View,
    private val haptic: Boolean,
    private val upY: AtomicReference<Float?>,
    private val upTime: AtomicReference<Long?>,
    private val delayView: View,
    private val action: () -> Unit
) : SimpleMultiTouchListener(300L, 1) {

    override fun onTouchDown(view: View, event: MotionEvent?) {
        super.onTouchDown(view, event)
        downTime.set(System.currentTimeMillis())
        // A null event stores 0f rather than leaving the previous Y value.
        downY.set(event?.y ?: 0f)
        // The view shrinks to 90% over 100 ms. The 100 in onTouchUp matches this duration.
        ViewScaleAnimator.animateScale(scaleView, .9F, .9F, 100L)
        if (haptic) {
            vibrate()
        }
    }

    override fun onTouchUp(view: View, event: MotionEvent?) {
        super.onTouchUp(view, event)
        upY.set(event?.y ?: 0f)
        upTime.set(System.currentTimeMillis())
        // Wall-clock milliseconds. A clock change between down and up can make this negative,
        // which still takes the posted branch.
        val delay = (upTime.get() ?: 0L) - (downTime.get() ?: 0L)
        // Very short presses run the action after the rest of the 100 ms so the scale animation stays visible
        if (delay < 100) {
            // Example: a 40 ms press posts the action 60 ms later, about 100 ms after the touch
            // went down.
            delayView.postDelayed(InvokeRunnable(action), 100 - delay)
        } else {
            action.invoke()
        }
    }

    /**
     * Wraps the lambda so it can be posted to the view's message queue.
     */
    class InvokeRunnable(private val action: () -> Unit) : Runnable {
        override fun run() {
            action.invoke()
        }
    }
}
