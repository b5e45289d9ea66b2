/*
 * Rebinds the fragment's user info from the captured user, then posts a RemoveUserEvent for that
 * same user on the shared RxBus subject.
 */
package com.maverick.profile.fragment

import com.maverick.base.database.entity.User
import com.maverick.base.event.RemoveUserEvent
import com.maverick.base.thirdparty.RxBus

internal class UserProfileFragmentShowBanMoreDialogClosure1x1x1(private val fragment: UserProfileFragment, private val user : User) : (Boolean) -> Unit {

  override fun invoke(block: Boolean) {
    fragment.bindUserInfo(user)
    RxBus.getInstance().subject.onNext(RemoveUserEvent(this.user))
  }
}
