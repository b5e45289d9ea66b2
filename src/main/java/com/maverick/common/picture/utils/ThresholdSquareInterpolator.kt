/*
 * Holds an animation at 0 until input passes threshold, then follows input squared, so an input of
 * 0.95 gives 0.9025.
 */
package com.maverick.common.picture.utils

import android.view.animation.Interpolator

class ThresholdSquareInterpolator(val threshold: Float=0.9f) : Interpolator {

    override fun getInterpolation(input: Float): Float {
        if (input > threshold) {
            return input * input
        }
        return 0f
    }
}
