/*
 * Fetches a group's manager list on the IO dispatcher and publishes the returned persons to the
 * given LiveData. Failures are only logged under the view model's TAG, and the scope argument is
 * unused.
 */
package com.maverick.common.room.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.database.repository.GroupRepositoryGroupManagerListClosure2
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.maverick.base.util.Logger
import provider.groupRepository
import util.isVisibleThreadMain

class GameRoomViewModelFetchGroupManagerListClosure(
    private val groupId: String,
    private val liveData: MutableLiveData<List<LobbyProto.UserPB>>,
    private val model: GameRoomViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        groupRepository()
        // withContext runs GroupRepositoryGroupManagerListClosure2, built with groupId, on
        // Dispatchers.IO, then resumes here in the caller's context with its ApiResult.
        when (val result = withContext(Dispatchers.IO, GroupRepositoryGroupManagerListClosure2(groupId))) {
            is ApiResult.Success -> {
                val userList = result.data.personsList
                // LiveData.value may only be assigned on the main thread, so off it the list is
                // handed to postValue instead.
                if (isVisibleThreadMain()) {
                    liveData.value = userList
                } else {
                    liveData.postValue(userList)
                }
            }

            is ApiResult.Failure -> {
                // On failure liveData is left unchanged, so observers see no new list.
                Logger.e(model.TAG, "fetchGroupManagerList($groupId)---   Failure ${result.throwable}")
            }
        }
    }
}
