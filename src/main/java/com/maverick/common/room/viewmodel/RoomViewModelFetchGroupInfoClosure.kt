/*
 * Suspending block that requests a group's info by id through the group service, converts the
 * delivered group with toGroupDefault and publishes it to the given LiveData.
 */
package com.maverick.common.room.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.database.entity.Group
import com.maverick.base.kotlin_ext.ViewExtCalls
import com.maverick.base.modules.GroupModule
import kotlinx.coroutines.CoroutineScope
import app.chat.toGroupDefault

internal class RoomViewModelFetchGroupInfoClosure(
        private val groupId: String,
        private val liveData: MutableLiveData<Group?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        GroupModule.service.fetchGroupInfo(groupId, { group ->
            val g = group.toGroupDefault()
            // LiveData.value may only be set on the main thread, so other threads use postValue,
            // which applies the value later.
            if (ViewExtCalls.isMainThread()) {
                liveData.value = g
            } else {
                liveData.postValue(g)
            }
        }, { })
    }
}
