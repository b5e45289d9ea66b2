/*
 * Finishes the cover-collapse animation. Only the end callback acts: it clears the layout's
 * animating flag and sets the cover config height from calculateColumnWidth.
 */
package com.maverick.profile.extentions

import android.animation.Animator
import com.maverick.profile.widget.ProfileCoordinatorLayout

class CoverCollapseAnimatorListener(val layout: ProfileCoordinatorLayout) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        layout.animating = false
        layout.setCoverPhotoConfigHeight(layout.coverPhotoConfig.calculateColumnWidth())
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
