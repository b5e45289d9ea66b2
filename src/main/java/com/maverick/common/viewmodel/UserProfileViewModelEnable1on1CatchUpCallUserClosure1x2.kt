/*
 * A no-argument callback that publishes the empty default UserPB to its LiveData: it sets the
 * value directly on the main thread and posts it from any other thread.
 */
package com.maverick.common.viewmodel

import androidx.lifecycle.MutableLiveData

import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.proto.LobbyProto

internal class UserProfileViewModelEnable1on1CatchUpCallUserClosure1x2(
    private val liveData: MutableLiveData<LobbyProto.UserPB>
) : () -> Unit {

  // Publishes an empty user instance
  override fun invoke() {
    val defaultInstance = LobbyProto.UserPB.getDefaultInstance()
    if (isMainThread()) {
      liveData.value = defaultInstance
    } else {
      liveData.postValue(defaultInstance)
    }
  }
}
