package com.maverick.login.activity

import android.view.MotionEvent
import android.view.View
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.widget.listener.SimpleMultiTouchListener
import com.maverick.fsharethird.activity.ViewScaleAnimator
import java.util.concurrent.atomic.AtomicReference

/**
 * Same behaviour as TouchScaleListener: a 90% press scale and a delayed action for presses shorter
 * than 100 ms.
 */
class TouchScaleCopyListener(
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
        // A null event stores 0f for the down position.
        downY.set(event?.y ?: 0f)
        ViewScaleAnimator.animateScale(scaleView, .9F, .9F, 100L)
        if (haptic) {
            vibrate()
        }
    }

    override fun onTouchUp(view: View, event: MotionEvent?) {
        super.onTouchUp(view, event)
        upY.set(event?.y ?: 0f)
        upTime.set(System.currentTimeMillis())
        // Example: a press from 1000 to 1060 ms gives 60, so the action runs 40 ms later. A 150 ms
        // press runs it at once.
        val delay = (upTime.get() ?: 0L) - (downTime.get() ?: 0L)
        // Very short presses run the action after the rest of the 100 ms so the scale animation stays visible
        if (delay < 100) {
            // Posting needs delayView attached to a window. Otherwise the action may not run when
            // expected.
            delayView.postDelayed(DelayedActionRunnable(action), 100 - delay)
        } else {
            action.invoke()
        }
    }

    /**
     * Runnable holder that lets the action lambda be posted with a delay.
     */
    class DelayedActionRunnable(private val action: () -> Unit) : Runnable {
        override fun run() {
            action.invoke()
        }
    }
}
