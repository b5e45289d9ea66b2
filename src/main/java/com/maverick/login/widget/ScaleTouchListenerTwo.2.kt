package com.maverick.login.widget

import android.view.MotionEvent
import android.view.View
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.widget.listener.SimpleMultiTouchListener
import com.maverick.fsharethird.activity.animateScale
import java.util.concurrent.atomic.AtomicReference

/**
 * Same behaviour as ScaleTouchListenerOne. It is a separate class, so each button holds its own
 * listener and its own delayed runnable type.
 */
class ScaleTouchListenerTwo(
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
        // Wall-clock time. A clock change mid-press skews div.
        downTime.set(System.currentTimeMillis())
        // A null event records y as 0.
        downY.set(event?.y ?: 0F)
        animateScale(scaleView, 0.9F, 0.9F, 100L)
        if (feedbackOnDown) performClickFeedback()
    }

    override fun onTouchUp(view: View?, event: MotionEvent?) {
        super.onTouchUp(view, event)
        upY.set(event?.y ?: 0F)
        upTime.set(System.currentTimeMillis())
        // A missing downTime counts as 0, so div is large and the action fires immediately.
        val div = (upTime.get() ?: 0L) - (downTime.get() ?: 0L)
        // At 100 ms or more the action runs now. A 30 ms press waits another 30 ms first.
        if (div >= 100L) action.invoke()
        else
            postView.postDelayed(TouchDelayedRunnableTwo(action), div)
    }
}

class TouchDelayedRunnableTwo(private val action: () -> Unit) : Runnable {
    override fun run() {
        action.invoke()
    }
}
