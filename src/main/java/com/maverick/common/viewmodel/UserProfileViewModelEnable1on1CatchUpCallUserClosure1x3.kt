package com.maverick.common.viewmodel

import androidx.lifecycle.MutableLiveData

import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.proto.LobbyProto

/**
 * Posting off the main thread is needed because LiveData setValue may only be called on the main
 * thread.
 */
internal class UserProfileViewModelEnable1on1CatchUpCallUserClosure1x3(
    private val liveData: MutableLiveData<LobbyProto.UserPB>
) : (LobbyProto.UserPB) -> Unit {

  // Publishes the received user, directly on the main thread or posted otherwise
  override fun invoke(user: LobbyProto.UserPB) {
    if (isMainThread()) {
      liveData.value = user
    } else {
      liveData.postValue(user)
    }
  }
}
