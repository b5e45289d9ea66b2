/*
 * Fetches one group's info from the group service, converts the reply to a Group and publishes it
 * to the given live data.
 */
package com.maverick.common.group.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.database.entity.Group
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.modules.GroupModule
import kotlinx.coroutines.CoroutineScope
import app.chat.toGroup

internal class GroupViewModelFetchGroupInfoClosure constructor(
    private val groupId: String,
    private val liveData: MutableLiveData<Group>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        GroupModule.getService().fetchGroupInfo(groupId, { it ->

            val group = it.toGroup()
            // The success callback may run off the main thread, so the group is set directly only
            // on the main thread and posted otherwise.
            if (isMainThread()) {
                liveData.value = group
            } else {
                liveData.postValue(group)
            }
        }, {

        })
    }
}
