/*
 * Middle step: rotates to 30° over 80 ms, then RotateResetRunnable turns the view back to 0°.
 */
package com.maverick.base.kotlin_ext

import android.view.View

class RotateTo30Runnable(
    private val view: View,
    private val animationEnd: () -> Unit
) : Runnable {
    override fun run() {
        view.animate().rotation(30f).setDuration(80)
            .withEndAction(RotateResetRunnable(view, animationEnd))
            .start()
    }
}
