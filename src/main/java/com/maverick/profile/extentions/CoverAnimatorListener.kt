/*
 * Ends a cover animation on a ProfileCoordinatorLayout. It clears the layout's animating flag so a
 * new animation may start, then records the screen width as the cover's configured height.
 */
package com.maverick.profile.extentions

import android.animation.Animator
import com.maverick.profile.widget.ProfileCoordinatorLayout

class CoverAnimatorListener(val layout: ProfileCoordinatorLayout) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
    }

    /**
     * Android also calls this after a cancel, so the animating flag is cleared on both paths.
     */
    override fun onAnimationEnd(animator: Animator) {
        layout.animating = false
        layout.setCoverPhotoConfigHeight(layout.coverPhotoConfig.getScreenWidth())
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
