package com.maverick.login.activity

import android.view.MotionEvent
import android.view.View
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.widget.listener.SimpleMultiTouchListener
import com.maverick.fsharethird.activity.ViewScaleAnimator
import kotlin.jvm.internal.Ref

/**
 * The Ref holders are shared with the creator, which reads the recorded down and up times and Y
 * positions.
 */
class TouchScaleListener(
    private val downTime: Ref.LongRef,
    private val downY: Ref.FloatRef,
    private val scaleView: View,
    private val haptic: Boolean,
    private val upY: Ref.FloatRef,
    private val upTime: Ref.LongRef,
    private val delayView: View,
    private val action: () -> Unit
) : SimpleMultiTouchListener(300L, 1) {

    override fun onTouchDown(view: View, event: MotionEvent?) {
        super.onTouchDown(view, event)
        downTime.element = System.currentTimeMillis()
        // A null event stores 0f rather than leaving the previous Y value.
        downY.element = event?.y ?: 0f
        // The view shrinks to 90% over 100 ms. The 100 in onTouchUp matches this duration.
        ViewScaleAnimator.animateScale(scaleView, .9F, .9F, 100L)
        if (haptic) {
            vibrate()
        }
    }

    override fun onTouchUp(view: View, event: MotionEvent?) {
        super.onTouchUp(view, event)
        upY.element = event?.y ?: 0f
        upTime.element = System.currentTimeMillis()
        // Wall-clock milliseconds. A clock change between down and up can make this negative,
        // which still takes the posted branch.
        val delay = upTime.element - downTime.element
        // Very short presses run the action after the same delay so the scale animation stays visible
        if (delay < 100) {
            // Example: a 40 ms press posts the action 40 ms later, about 80 ms after the touch
            // went down.
            delayView.postDelayed(InvokeRunnable(action), delay)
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
