/*
 * Gives a view a press effect. On touch down it stores the time and y in caller-supplied
 * AtomicReferences, shrinks targetView to 90% over 100 ms and may vibrate. On touch up it stores y
 * and time, measures how long the press lasted and then runs action.
 */
package com.maverick.login.activity

import android.view.MotionEvent
import android.view.View
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.widget.listener.SimpleMultiTouchListener
import com.maverick.fsharethird.activity.ViewScaleAnimator
import java.util.concurrent.atomic.AtomicReference

class PressScaleTouchListener(
    val downTime: AtomicReference<Long?>,
    val downY: AtomicReference<Float?>,
    val targetView: View,
    val hapticEnabled: Boolean,
    val upY: AtomicReference<Float?>,
    val upTime: AtomicReference<Long?>,
    val delayView: View,
    val action: () -> Unit,
) :
    SimpleMultiTouchListener(300L, 1) {
    override fun onTouchDown(v: View?, event: MotionEvent?) {
        super.onTouchDown(v, event)
        downTime.set(System.currentTimeMillis())
        downY.set(event?.y ?: 0f)
        ViewScaleAnimator.animateScale(targetView, 0.9f, 0.9f, 100L)
        if (hapticEnabled) {
            performHaptic()
        }
    }

    override fun onTouchUp(v: View?, event: MotionEvent?) {
        super.onTouchUp(v, event)
        upY.set(event?.y ?: 0f)
        upTime.set(System.currentTimeMillis())
        // Example: a press down at 1000 and up at 1040 gives 40, so action is posted on delayView
        // 60 ms later. A null downTime counts as 0, which makes the press look long and runs
        // action at once.
        val disT = (upTime.get() ?: 0L) - (downTime.get() ?: 0L)

        // Presses under 100 ms delay the action by the rest of the 100 ms, letting the 100 ms
        // scale-down animation play; longer presses act at once.
        if (disT < 100) {
            delayView.postDelayed({
                action.invoke()
            }, 100 - disT)
        } else {
            action.invoke()
        }
    }
}
