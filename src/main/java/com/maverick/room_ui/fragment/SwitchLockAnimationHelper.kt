/*
 * Loads an animation resource using the dialog fragment's context.
 */
package com.maverick.room_ui.fragment

import android.view.animation.Animation
import android.view.animation.AnimationUtils

object SwitchLockAnimationHelper {

    @JvmStatic
    fun loadFragmentAnimation(fragment: SwitchRoomLockTypeDialogFragment, enterAnimation: Int, id: String): Animation {
        // Only enterAnimation and the fragment's context are used; id does not affect the result.
        return AnimationUtils.loadAnimation(fragment.context, enterAnimation)
    }
}
