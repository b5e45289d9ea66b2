/*
 * Sets the user held in the profile LiveData as muted and stores that same object back, so
 * observers see the change.
 */
package com.maverick.profile.fragment

import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.isMainThread

internal class UserProfileFragmentShowMuteNotificationDialogClosure1x1(private val fragment: UserProfileFragment) : () -> Unit {

  override fun invoke() {
    with(fragment.userProfileViewModel.userLiveData) {
      val user = this@with.value
        ?: throw NullPointerException("MutableLiveData<${User::class.java}> not contain value.")
      user.mute = true
      // LiveData value may only be set on the main thread, so other threads queue the update with
      // postValue.
      if (isMainThread()) {
        value = user
      } else {
        postValue(user)
      }
    }
  }
}
