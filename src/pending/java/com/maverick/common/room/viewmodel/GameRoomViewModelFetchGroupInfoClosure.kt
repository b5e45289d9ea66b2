/*
 * Loads a group's info by id from the group repository, converts it with BadgeMapper into a Group
 * entity and publishes it to the given LiveData. A failure is only logged under the view model's
 * TAG, and the scope argument is unused.
 */
package com.maverick.common.room.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.Group
import kotlinx.coroutines.CoroutineScope
import com.maverick.base.util.Logger
import mapper.BadgeMapper
import provider.groupRepository
import util.isVisibleThreadMain

class GameRoomViewModelFetchGroupInfoClosure(
    private val groupId: String,
    private val liveData: MutableLiveData<Group>,
    private val model: GameRoomViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = groupRepository().groupInfo(groupId)) {
            is ApiResult.Success -> {
                val group = BadgeMapper.toGroup(result.data, null)
                // LiveData.value may only be assigned on the main thread, so when
                // isVisibleThreadMain() returns false the group goes through postValue, which
                // delivers it on the main thread later.
                if (isVisibleThreadMain()) {
                    liveData.value = group
                } else {
                    liveData.postValue(group)
                }
            }

            is ApiResult.Failure -> {
                // On failure liveData keeps its previous value, so observers receive no update.
                Logger.e(model.TAG, "fetchGroupInfo($groupId)---   Failure ${result.throwable}")
            }
        }
    }
}
