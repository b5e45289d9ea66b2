/*
 * Records a press and fires action when it ends. Touch down stores time and Y, scales scaleView to
 * 0.9 over 100 ms and may give feedback. Touch up stores Y and time, then runs action directly or
 * through a TouchDelayedRunnableOne on postView. The references are written here, so any holder of
 * the same instances sees the last touch positions.
 */
package com.maverick.login.widget

import android.view.MotionEvent
import android.view.View
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.widget.listener.SimpleMultiTouchListener
import com.maverick.fsharethird.activity.ViewScaleAnimator
import java.util.concurrent.atomic.AtomicReference

class ScaleTouchListenerOne(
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
        // A null event stores 0F, the Y of the view's top edge.
        downY.set(event?.y ?: 0F)
        ViewScaleAnimator.animateScale(scaleView, 0.9F, 0.9F, 100L)
        if (feedbackOnDown) performClickFeedback()
    }

    override fun onTouchUp(view: View?, event: MotionEvent?) {
        super.onTouchUp(view, event)
        upY.set(event?.y ?: 0F)
        upTime.set(System.currentTimeMillis())
        val div = (upTime.get() ?: 0L) - (downTime.get() ?: 0L)
        // very short presses are delayed so the press-down scale stays visible
        if (div >= 100L) action.invoke()
        else
            postView.postDelayed(TouchDelayedRunnableOne(action), 100L - div)
    }
}

/**
 * Only invokes action; postDelayed runs it on postView's UI thread.
 */
class TouchDelayedRunnableOne(private val action: () -> Unit) : Runnable {
    override fun run() {
        action.invoke()
    }
}
