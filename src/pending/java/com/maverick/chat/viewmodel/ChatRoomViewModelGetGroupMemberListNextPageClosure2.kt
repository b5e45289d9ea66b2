/*
 * Error handler that ignores the throwable and publishes an empty member list to the given
 * LiveData.
 */
package com.maverick.chat.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.proto.LobbyProto.UserPB
import threading.isUiThread

class ChatRoomViewModelGetGroupMemberListNextPageClosure2(
    private val liveData: MutableLiveData<List<UserPB>>
) : suspend (Throwable) -> Unit {
    override suspend fun invoke(error: Throwable) {
        val returnData = emptyList<UserPB>()
        // setValue is only allowed on the main thread, so other threads use postValue, which
        // delivers the value later.
        if (isUiThread()) {
            liveData.setValue(returnData)
        } else {
            liveData.postValue(returnData)
        }
    }
}
