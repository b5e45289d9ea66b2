/*
 * A touch listener that gives a room sheet a pressed effect and runs an action on release. On
 * touch-down it records the time and y position into shared Ref holders, scales the view to 90%,
 * and optionally traces the click. On touch-up it records the up values and either runs the action
 * at once or posts it on delayView so that at least 100 ms pass after the press. Because the Ref
 * holders come from outside, the caller can read the down and up values after each gesture.
 */
package com.maverick.room_ui.fragment

import android.view.MotionEvent
import android.view.View
import com.maverick.base.kotlin_ext.traceClick
import com.maverick.base.widget.listener.SimpleMultiTouchListener
import com.maverick.fsharethird.activity.ViewScaleAnimator
import kotlin.jvm.internal.Ref

internal class RoomSheetTouchListener(
    private val downTime: Ref.LongRef,
    private val downY: Ref.FloatRef,
    private val view: View,
    private val traceEnabled: Boolean,
    private val upY: Ref.FloatRef,
    private val upTime: Ref.LongRef,
    private val delayView: View,
    private val action: () -> Unit,
) : SimpleMultiTouchListener(300L, 1) {

    override fun onTouchDown(v: View?, event: MotionEvent?) {
        super.onTouchDown(v, event)
        downTime.element = System.currentTimeMillis()
        // A null event stores 0f as the y position, and the same holds on touch-up.
        downY.element = event?.y ?: 0f
        // The view scales to 0.9 on both axes over 100 ms, which matches the minimum press time
        // enforced on release.
        ViewScaleAnimator.animateScale(view, 0.9f, 0.9f, 100L)
        if (traceEnabled) {
            traceClick()
        }
    }

    override fun onTouchUp(v: View?, event: MotionEvent?) {
        super.onTouchUp(v, event)
        upY.element = event?.y ?: 0f
        upTime.element = System.currentTimeMillis()
        // Both timestamps come from System.currentTimeMillis, so the difference is wall-clock
        // milliseconds between down and up.
        val delayTime = upTime.element - downTime.element
        // Taps shorter than 100 ms are delayed by the rest of the 100 ms, e.g. a 40 ms tap runs
        // after 60 ms more, so the scale animation can show.
        if (delayTime < 100L) {
            delayView.postDelayed(DelayedInvokeRunnable(action), 100L - delayTime)
        } else {
            action.invoke()
        }
    }

    /**
     * Wraps the action so that it can be posted through View.postDelayed.
     */
    private class DelayedInvokeRunnable(private val action: () -> Unit) : Runnable {
        override fun run() {
            action.invoke()
        }
    }
}
