/*
 * Removes child from container once the animator ends, so the view stays on screen through the
 * animation. A cancel also ends the animator, which removes the view too.
 */
package com.maverick.base.component

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

class ViewRemoveListener(
    private val container: ViewGroup,
    private val child: View
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        container.removeView(child)
    }
}
