/*
 * Suspending block that requests a group's manager list for the group and host ids and publishes
 * the delivered user list to the given LiveData.
 */
package com.maverick.common.room.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.kotlin_ext.ViewExtCalls
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

internal class RoomViewModelFetchGroupManagerListClosure(
        private val groupId: String,
        private val groupHostId: String,
        private val liveData: MutableLiveData<List<LobbyProto.UserPB?>?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        GroupModule.service.fetchGroupManagerList(groupId, groupHostId, { userList ->
            if (ViewExtCalls.isMainThread()) {
                liveData.value = userList
            } else {
                liveData.postValue(userList)
            }
        }, { })
    }
}
