/*
 * Returns a view to zero horizontal offset, then hands control to PokeAnimationRunnable.
 */
package com.maverick.base.kotlin_ext

import android.view.View

class PokeRepeatRunnable(
    private val view: View,
    private val translation: Float,
    private val animationEnd: () -> Unit
) : Runnable {
    override fun run() {
        // This takes 100 ms, and its end action passes the same view, translation and end callback
        // on to PokeAnimationRunnable.
        view.animate()
            .translationX(0f).setDuration(100)
            .withEndAction(PokeAnimationRunnable(view, translation, animationEnd))
            .start()
    }
}
