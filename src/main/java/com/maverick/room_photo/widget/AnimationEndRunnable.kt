/*
 * Wraps a Kotlin callback so it can be used wherever a Runnable is expected.
 */
package com.maverick.room_photo.widget

class AnimationEndRunnable(
    @JvmField val animationEnd: () -> Unit
) : Runnable {
    override fun run() {
        animationEnd.invoke()
    }
}
