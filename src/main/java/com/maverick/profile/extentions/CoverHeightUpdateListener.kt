/*
 * On each frame of a ValueAnimator, it sets the cover height on a ProfileCoordinatorLayout.
 */
package com.maverick.profile.extentions

import android.animation.ValueAnimator
import com.maverick.base.util.LogUtil
import com.maverick.profile.widget.ProfileCoordinatorLayout

class CoverHeightUpdateListener(val layout: ProfileCoordinatorLayout) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animated value is an offset added to the last dragged height. For example,
        // lastColumn 600 and value 200 give a height of 800.
        val toHeight = animation.animatedValue as Int + layout.coverPhotoConfig.lastColumn
        LogUtil.info(
            layout.TAG,
            "ProfileCoordinatorLayoutExt.layoutActionUpToMaxHeight: toHeight = $toHeight"
        )
        layout.setCoverPhotoHeight(toHeight)
    }
}
