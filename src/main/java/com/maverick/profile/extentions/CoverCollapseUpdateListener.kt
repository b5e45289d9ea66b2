/*
 * Drives the cover-collapse animation frame by frame. Each update logs the animator's current
 * value and applies it as the layout's cover photo height.
 */
package com.maverick.profile.extentions

import android.animation.ValueAnimator
import com.maverick.base.util.LogUtil
import com.maverick.profile.widget.ProfileCoordinatorLayout

class CoverCollapseUpdateListener(val layout: ProfileCoordinatorLayout) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast requires an animator over ints, such as one from ofInt; float values would
        // throw here.
        val animatedValue = animation.animatedValue as Int
        LogUtil.info(
            layout.TAG,
            "layoutActionUpToMinHeight: animatedValue = $animatedValue"
        )
        layout.setCoverPhotoHeight(animatedValue)
    }
}
