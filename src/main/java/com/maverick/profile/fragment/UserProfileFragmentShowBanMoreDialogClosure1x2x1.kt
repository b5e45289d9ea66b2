/*
 * Redraws the fragment's user info from the captured user on each call.
 */
package com.maverick.profile.fragment

import com.maverick.base.database.entity.User

internal class UserProfileFragmentShowBanMoreDialogClosure1x2x1(private val fragment: UserProfileFragment, private val user : User) : (Boolean) -> Unit {

  override fun invoke(value: Boolean) {
    fragment.bindUserInfo(this.user)
  }
}
