/*
 * Animates translationX to the absolute value -offsetX over 100 ms, then passes the view and end
 * callback to PokeTranslateRunnable.
 */
package com.maverick.base.kotlin_ext

import android.view.View

class PokeAnimationRunnable(
    private val view: View,
    private val offsetX: Float,
    private val animationEnd: () -> Unit
) : Runnable {
    override fun run() {
        view
            .animate()
            .translationX(-offsetX)
            .setDuration(100)
            .withEndAction(PokeTranslateRunnable(view, animationEnd))
            .start()
    }
}
