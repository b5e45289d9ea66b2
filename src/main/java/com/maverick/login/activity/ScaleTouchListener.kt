package com.maverick.login.activity

import android.view.MotionEvent
import android.view.View
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.widget.listener.SimpleMultiTouchListener
import com.maverick.fsharethird.activity.ViewScaleAnimator
import kotlin.jvm.internal.Ref

/**
 * Shrinks targetView on press and runs action on release. Start and release time and Y are written
 * into the shared Ref holders so the creator of this listener can read them.
 */
class ScaleTouchListener(
    private val startTime: Ref.LongRef,
    private val downY: Ref.FloatRef,
    private val targetView: View,
    private val hapticEnabled: Boolean,
    private val upY: Ref.FloatRef,
    private val upTime: Ref.LongRef,
    private val delayedView: View,
    private val action: () -> Unit
) : SimpleMultiTouchListener(300L, 1) {
    override fun onTouchDown(view: View?, event: MotionEvent?) {
        super.onTouchDown(view, event)
        startTime.element = System.currentTimeMillis()
        downY.element = event?.y ?: 0F
        // Scales to 90% over 100 ms. The action is held back until at least that long after the
        // press.
        ViewScaleAnimator.animateScale(targetView, 0.9f, 0.9f, 100L)
        if (hapticEnabled) {
            hapticFeedback()
        }
    }

    override fun onTouchUp(view: View?, event: MotionEvent?) {
        super.onTouchUp(view, event)
        upY.element = event?.y ?: 0F
        upTime.element = System.currentTimeMillis()
        // Press duration in ms. For example, down at 1000 and up at 1040 gives 40.
        val minus = upTime.element - startTime.element
        // a very short tap still runs the action, delayed until 100 ms after the press
        if (minus < 100L) {
            // With a 40 ms press the action runs 60 ms later; a press of 100 ms or more runs it at
            // once.
            delayedView.postDelayed(object : Runnable {
                override fun run() {
                    action.invoke()
                }
            }, 100L - minus)
        } else {
            action.invoke()
        }

    }
}
