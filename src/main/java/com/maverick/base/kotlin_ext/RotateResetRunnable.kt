/*
 * Last step of the rotation chain: turns back to 0° over 80 ms, then passes animationEnd to
 * AnimationEndRunnableCopy.
 */
package com.maverick.base.kotlin_ext

import android.view.View

class RotateResetRunnable(
    private val view: View,
    private val animationEnd: () -> Unit
) : Runnable {
    override fun run() {
        view.animate().rotation(0f).setDuration(80).withEndAction(AnimationEndRunnableCopy(animationEnd)).start()
    }
}
