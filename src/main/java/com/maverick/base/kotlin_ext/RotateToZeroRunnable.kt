/*
 * First step: rotates to 0° over 80 ms, then chains RotateTo30Runnable, so the three steps last
 * 240 ms.
 */
package com.maverick.base.kotlin_ext

import android.view.View

class RotateToZeroRunnable(
    private val view: View,
    private val animationEnd: () -> Unit
) : Runnable {
    override fun run() {
        view.animate().rotation(0f).setDuration(80).
        withEndAction(RotateTo30Runnable(view, animationEnd)).start()
    }
}
