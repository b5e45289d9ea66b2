/*
 * Runs when loading the next page of group members fails. It publishes an empty list to the given
 * LiveData, so its observers receive an empty page.
 */
package com.maverick.chatd.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.proto.LobbyProto

internal class ChatRoomViewModelGetGroupMemberListNextPageClosure2(
    private val liveData: MutableLiveData<List<LobbyProto.UserPB>>
) : suspend (Throwable) -> Unit {
    override suspend fun invoke(it: Throwable) {
        val list = emptyList<LobbyProto.UserPB>()
        // Calls setValue on the main thread and postValue from any other thread.
        if (isMainThread()) {
            liveData.value = list
        } else {
            liveData.postValue(list)
        }
    }
}
