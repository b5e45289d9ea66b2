/*
 * Recolours the intro's highlighted TextView on every animation frame, blending from white toward
 * red by the animator's float value.
 */
package com.maverick.login.activity

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.widget.TextView
import com.maverick.lobby.R

class IntroHeightLightColorListener(
        val activity: LoginSocialMediaIntroActivity
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        // ArgbEvaluator blends each ARGB channel linearly: a value of 0 gives white, 1 gives red
        // and 0.5 gives the midpoint.
        val newColor = ArgbEvaluator().evaluate(
                value,
                activity.resources.getColor(R.color.white),
                activity.resources.getColor(R.color.red)
        ) as Int
        activity.findViewById<TextView>(R.id.textLoginIntroHeightLight1).setTextColor(newColor)
    }
}
