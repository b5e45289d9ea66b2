/*
 * Loads a group's manager list as a suspend block. It passes the group id, the group's hostId and
 * two callback objects to fetchGroupManagerList: the first callback gets the live data, view
 * model, id and group, and the second gets only the live data.
 */
package com.maverick.common.group.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.database.entity.Group
import com.maverick.base.entity.GroupUser
import com.maverick.base.modules.GroupModule
import kotlinx.coroutines.CoroutineScope

//与群管理人获取
internal class GroupViewModelGroupManagerListClosure(
    val groupId: String,
    val group: Group,
    val liveData: MutableLiveData<List<GroupUser>>,
    val viewModel: GroupViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        GroupModule.service.fetchGroupManagerList(
            groupId,
            group.hostId,
            GroupViewModelGroupManagerListClosure1x1(
                liveData,
                viewModel,
                groupId,
                group,
            ),
            GroupViewModelGroupManagerListClosure1x2(liveData)
        )
    }
}
