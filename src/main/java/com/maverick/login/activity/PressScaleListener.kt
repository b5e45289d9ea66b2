/*
 * Touch listener that scales pressView to 0.9 on down and runs pressAction on up, writing press
 * and release time and Y into Ref holders the caller also holds. onTouchUp subtracts the time
 * stored by onTouchDown, so it relies on a down before each up. A quick tap waits out the rest of
 * 100 ms, and a longer press acts immediately.
 */
package com.maverick.login.activity

import android.view.MotionEvent
import android.view.View
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.widget.listener.SimpleMultiTouchListener
import com.maverick.fsharethird.activity.ViewScaleAnimator
import kotlin.jvm.internal.Ref

class PressScaleListener(
    private val pressTime: Ref.LongRef,
    private val pressY: Ref.FloatRef,
    private val pressView: View,
    private val hapticEnabled: Boolean,
    private val releaseY: Ref.FloatRef,
    private val releaseTime: Ref.LongRef,
    private val delayView: View,
    private val pressAction: () -> Unit
) : SimpleMultiTouchListener(300L, 1) {
    override fun onTouchDown(view: View?, event: MotionEvent?) {
        super.onTouchDown(view, event)
        pressTime.element = System.currentTimeMillis()
        pressY.element = event?.y ?: 0f
        ViewScaleAnimator.animateScale(pressView, 0.9f, 0.9f, 100L)
        if (hapticEnabled) {
            performHaptic()
        }
    }

    /**
     * The release time is stored even when the action is posted for later.
     */
    override fun onTouchUp(view: View?, event: MotionEvent?) {
        super.onTouchUp(view, event)
        releaseY.element = event?.y ?: 0f
        releaseTime.element = System.currentTimeMillis()
        // Example: a 150 ms press gives 150, which is not under 100, so pressAction runs right
        // away.
        val duration = releaseTime.element - pressTime.element
        if (duration < 100) {
            // A tap shorter than 100 ms delays the action by the remaining time, e.g. held 40 ms
            // means action runs 60 ms later, so the 100 ms press-scale animation has time to show.
            delayView.postDelayed( { pressAction() }, 100 - duration)
        } else {
            pressAction()
        }
    }
}
