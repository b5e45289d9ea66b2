/*
 * Flickers its own alpha between 0 and 0.3 in an endless reversing loop. Cancelling, resetting and
 * detaching from the window each stop the animator and leave the view fully transparent, while
 * onPause and onResume only toggle its visibility.
 */
package com.maverick.peek_ui.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.maverick.base.kotlin_ext.setVisible

class PeekShutterView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /**
     * Kept so that a later start, cancel or reset can stop the running animator; it is null before
     * the first start and after a cancel or reset.
     */
    private var alphaAnimator: ObjectAnimator? = null

    fun startShutterAnimation() {
        alphaAnimator?.cancel()
        this.alpha = 0f
        // Any animator that is already running is cancelled before it is replaced.
        alphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 0.3f).apply {
            // Each direction takes 50 ms, and REVERSE mode makes one full cycle of 0 to 0.3 and
            // back to 0 take 100 ms.
            duration = 50
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            start()
        }
    }

    fun cancelShutterAnimation() {
        alphaAnimator?.cancel()
        alphaAnimator = null
        this.alpha = 0f
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

    fun onPause() {
        this.setVisible(false)
    }

    fun onResume() {
        this.setVisible(true)
    }

    fun reset() {
        this.alpha = 0f
        alphaAnimator?.cancel()
        alphaAnimator = null
    }
}
