package com.maverick.login.activity

import android.view.MotionEvent
import android.view.View
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.widget.listener.SimpleMultiTouchListener
import com.maverick.fsharethird.activity.ViewScaleAnimator
import java.util.concurrent.atomic.AtomicReference

class ActivityPressScaleListener(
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
        // A null event records 0 so the later read never meets null.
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
        // Missing timestamps count as 0, so without a down time disT is the whole epoch time and
        // the action runs at once.
        val disT = (upTime.get() ?: 0L) - (downTime.get() ?: 0L)

        // On a press shorter than 100 ms the action is put off by the rest of the 100 ms, giving the
        // 100 ms shrink animation time to show; a longer press runs the action at once.
        if (disT < 100) {
            delayView.postDelayed({
                action.invoke()
            }, 100 - disT)
        } else {
            action.invoke()
        }
    }
}
