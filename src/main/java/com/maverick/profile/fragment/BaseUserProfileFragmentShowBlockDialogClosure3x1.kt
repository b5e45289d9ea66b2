/*
 * Boolean callback that ignores its argument, rebinds the fragment's user, then broadcasts a
 * RemoveUserEvent for that user over RxBus.
 */
package com.maverick.profile.fragment

import com.maverick.base.event.RemoveUserEvent
import com.maverick.base.thirdparty.RxBus

class BaseUserProfileFragmentShowBlockDialogClosure3x1(private val fragment: BaseUserProfileFragment) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        fragment.bindUserInfo(fragment.user)
        RxBus.getInstance().post(RemoveUserEvent(fragment.user))
    }
}
