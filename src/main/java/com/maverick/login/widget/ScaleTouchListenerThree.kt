/*
 * Handles touches for a scaling control. Down saves the wall-clock time and Y and scales scaleView
 * to 0.9 over 100 ms, with optional feedback; up saves Y and time and starts action. The up
 * handler computes the press length from the stored times, so onTouchDown must run before
 * onTouchUp for the delay to be right.
 */
package com.maverick.login.widget

import android.view.MotionEvent
import android.view.View
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.widget.listener.SimpleMultiTouchListener
import com.maverick.fsharethird.activity.ViewScaleAnimator
import java.util.concurrent.atomic.AtomicReference

class ScaleTouchListenerThree(
    private val downTime: AtomicReference<Long?>,
    private val downY: AtomicReference<Float?>,
    private val scaleView: View,
    private val feedbackOnDown: Boolean,
    private val upY: AtomicReference<Float?>,
    private val upTime: AtomicReference<Long?>,
    private val postView: View,
    private val action: () -> Unit
) : SimpleMultiTouchListener(300L, 1) {
    override fun onTouchDown(view: View?, event: MotionEvent?) {
        super.onTouchDown(view, event)
        downTime.set(System.currentTimeMillis())
        downY.set(event?.y ?: 0F)
        ViewScaleAnimator.animateScale(scaleView, 0.9F, 0.9F, 100L)
        if (feedbackOnDown) performClickFeedback()
    }

    override fun onTouchUp(view: View?, event: MotionEvent?) {
        super.onTouchUp(view, event)
        upY.set(event?.y ?: 0F)
        upTime.set(System.currentTimeMillis())
        // Both times come from System.currentTimeMillis; a press of 0 ms waits the full 100 ms
        // before action.
        val div = (upTime.get() ?: 0L) - (downTime.get() ?: 0L)
        // Presses of 100 ms or more act now. A 60 ms press is delayed by 40 ms.
        if (div >= 100L) action.invoke()
        else
            postView.postDelayed(TouchDelayedRunnableThree(action), 100L - div)
    }
}

class TouchDelayedRunnableThree(private val action: () -> Unit) : Runnable {
    override fun run() {
        action.invoke()
    }
}
