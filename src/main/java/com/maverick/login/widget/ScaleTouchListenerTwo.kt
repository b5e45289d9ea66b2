/*
 * Touch listener that shrinks scaleView to 0.9 on press and runs onClick on release. It records
 * the press and release times and Y positions into the shared AtomicReferences so that other code
 * holding them can read the gesture. On a fast tap onClick is never called directly; it is posted
 * on postView instead.
 */
package com.maverick.login.widget

import android.view.MotionEvent
import android.view.View
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.widget.listener.SimpleMultiTouchListener
import com.maverick.fsharethird.activity.ViewScaleAnimator
import java.util.concurrent.atomic.AtomicReference

class ScaleTouchListenerTwo(
    private val downTime: AtomicReference<Long?>,
    private val downY: AtomicReference<Float?>,
    private val scaleView: View,
    private val hapticOnDown: Boolean,
    private val upY: AtomicReference<Float?>,
    private val upTime: AtomicReference<Long?>,
    private val postView: View,
    private val onClick: () -> Unit
) : SimpleMultiTouchListener(300L, 1) {
    override fun onTouchDown(view: View?, event: MotionEvent?) {
        super.onTouchDown(view, event)
        // These times use the wall clock, while the click runnables debounce with
        // SystemClock.uptimeMillis, so the two stored times are compared only with each other.
        downTime.set(System.currentTimeMillis())
        downY.set(event?.y ?: 0f)
        ViewScaleAnimator.animateScale(scaleView, 0.9f, 0.9f, 100)
        if (hapticOnDown) {
            vibrate()
        }
    }

    override fun onTouchUp(view: View?, event: MotionEvent?) {
        super.onTouchUp(view, event)
        upY.set(event?.y ?: 0f)
        upTime.set(System.currentTimeMillis())
        val elapsed = (upTime.get() ?: 0L) - (downTime.get() ?: 0L)
        // A tap under 100 ms waits the rest of the 100 ms before clicking, so a 30 ms tap fires
        // about 70 ms after release. Slower taps click at once.
        if (elapsed < 100) {
            postView.postDelayed(
                ScaleTouchInvokeRunnableTwo(onClick),
                100 - elapsed
            )
        } else {
            onClick.invoke()
        }
    }
}
