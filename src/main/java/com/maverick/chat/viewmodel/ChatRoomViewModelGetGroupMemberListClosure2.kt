/*
 * Suspend error handler that replaces the given member LiveData with an empty list, whatever the
 * Throwable was.
 */
package com.maverick.chat.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.ViewUtils

class ChatRoomViewModelGetGroupMemberListClosure2(
    private val liveData: MutableLiveData<List<LobbyProto.UserPB>>
) : suspend (Throwable) -> Unit {
    override suspend fun invoke(error: Throwable) {
        val emptyList = emptyList<LobbyProto.UserPB>()
        // LiveData's setValue must run on the main thread, so other threads use postValue instead.
        if (ViewUtils.isMainThread()) {
            liveData.value = emptyList
        } else {
            liveData.postValue(emptyList)
        }
    }
}
