/*
 * Extension that runs a spring animation on a View at most once. The isPokeSnapped flag is set on
 * the first call and never cleared here, so repeat calls do nothing.
 */
package com.maverick.home.extentions

import android.view.View
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.maverick.base.kotlin_ext.isPokeSnapped

fun View.pokeSnapAnimation(onAnimStart: () -> Unit = {}) {
    if (!this.isPokeSnapped) {
        this.isPokeSnapped = true
        // A damping ratio of 0.43 is below 1, so the value springs from 0.1 past 1 and oscillates
        // before settling.
        val springForce = SpringForce(1f).apply {
            setDampingRatio(0.43f)
            setStiffness(300f)
        }
        val springAnimation = SpringAnimation(this, ScaleProperty()).apply {
            setSpring(springForce)
            setMinimumVisibleChange(0.1f)
            setStartValue(0.1f)
            addEndListener { _, _, _, _ -> }
        }
        onAnimStart()
        springAnimation.start()
    }
}
