/*
 * Resets the search fragment's state, first sliding its root view out with an animation when
 * isAnim is true. Any failure, such as requireView throwing because the fragment has no view, is
 * caught and logged and not passed on.
 */
package com.maverick.soundcloud.fragment

import android.view.animation.AnimationUtils
import com.maverick.base.cache.logError
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R

class SearchSoundCloudFragmentCompanionShowFragmentClosure1x1(private val fragment: SearchSoundCloudFragment) : (Boolean) -> Unit {

    override fun invoke(isAnim: Boolean) {
        fragment.run {
            try {
                if (isAnim) {
                    val slideAnimation = AnimationUtils.loadAnimation(
                        context,
                        R.anim.search_media_in_room_win_center_to_bottom_anim
                    )
                    requireView().startAnimation(slideAnimation)
                }

                // resetState runs right after the animation starts, not when it ends.
                resetState()
                LogUtil.info(tagName, "222  this.requireView() = ${this.requireView()}")
            } catch (t: Throwable) {
                t.logError("onDismiss() Exception = ", tagName)
            }
        }
    }
}
