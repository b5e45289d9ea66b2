/*
 * Pulses this view's own alpha between 0 and 0.3 as a flickering shutter overlay.
 * startShutterAnimation keeps one animator in alphaAnimator, while cancelShutterAnimation, reset
 * and detaching from the window all clear it and set alpha back to 0. onResume and onPause only
 * switch visibility.
 */
package com.maverick.pfp.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.maverick.base.kotlin_ext.setVisibleOrGone

class PfpShutterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var alphaAnimator: ObjectAnimator? = null

    fun reset() {
        cancelShutterAnimation()
    }

    /**
     * Any running animator is cancelled first, so two animators never drive alpha.
     */
    fun startShutterAnimation() {
        alphaAnimator?.cancel()
        alpha = 0f
        // With a duration of 50 ms and REVERSE repeat, each rise to 0.3 and fall back to 0 takes
        // 100 ms.
        alphaAnimator = ObjectAnimator.ofFloat(this, ALPHA, 0f, 0.3f).apply {
            duration = 50
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            start()
        }
    }

    fun cancelShutterAnimation() {
        alphaAnimator?.cancel()
        alphaAnimator = null
        alpha = 0f
    }

    fun onResume() {
        setVisibleOrGone(true)
    }

    fun onPause() {
        setVisibleOrGone(false)
    }

    /**
     * An INFINITE animator never ends on its own, so it is cancelled here when the view leaves the
     * window.
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

}
