/*
 * Turns a touch into a press-and-release scale effect. On down it stores the wall-clock time and Y
 * in the shared references, shrinks scaleView to 0.9 over 100 ms and optionally calls
 * performClickFeedback. On up it stores Y and time and runs action at once or posts it on
 * postView. Either way, action runs roughly 100 ms or more after touch down, matching the shrink.
 */
package com.maverick.login.widget

import android.view.MotionEvent
import android.view.View
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.widget.listener.SimpleMultiTouchListener
import com.maverick.fsharethird.activity.ViewScaleAnimator
import java.util.concurrent.atomic.AtomicReference

class ScaleTouchListenerFour(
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
        // An empty downTime counts as 0, so div becomes the full timestamp and action runs at
        // once.
        val div = (upTime.get() ?: 0L) - (downTime.get() ?: 0L)
        // E.g. 120 ms runs now, and 20 ms is posted 80 ms later on postView.
        if (div >= 100L) action.invoke()
        else
            postView.postDelayed(TouchDelayedRunnableFour(action), 100L - div)
    }
}

class TouchDelayedRunnableFour(private val action: () -> Unit) : Runnable {
    override fun run() {
        action.invoke()
    }
}
