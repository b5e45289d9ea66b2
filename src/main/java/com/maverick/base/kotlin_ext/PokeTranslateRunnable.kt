/*
 * Slides the view back to translationX 0 over 100 ms, then hands animationEnd to
 * AnimationEndRunnable.
 */
package com.maverick.base.kotlin_ext

import android.view.View

class PokeTranslateRunnable(
    private val view: View,
    private val animationEnd: () -> Unit
) : Runnable {
    override fun run() {
        view.animate()
            .translationX(0f).setDuration(100)
            .withEndAction(AnimationEndRunnable(animationEnd))
            .start()
    }
}
