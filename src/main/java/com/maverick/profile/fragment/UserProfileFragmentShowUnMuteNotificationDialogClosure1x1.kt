/*
 * Sets the user held in the profile LiveData as unmuted and stores that same object back, so
 * observers see the change.
 */
package com.maverick.profile.fragment

import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.isMainThread

internal class UserProfileFragmentShowUnMuteNotificationDialogClosure1x1(private val fragment: UserProfileFragment) : () -> Unit {

  override fun invoke() {
    with(fragment.userProfileViewModel.userLiveData) {
      val user = value
        ?: throw NullPointerException("MutableLiveData<${User::class.java}> not contain value.")
      user.mute = false
      // The value setter works only on the main thread, so other threads use postValue, which
      // applies the update later.
      if (isMainThread()) {
        this@with.value = user
      } else {
        postValue(user)
      }
    }
  }
}
