/*
 * Runs when a pop-up party change succeeds, with the group and the server's response. It copies
 * the flag the server returned, not the requested one, into the cached group, then publishes the
 * returned GroupPB. The response must be an ApiResult.Success.
 */
package com.maverick.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.Group
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

// Stores the group's new pop-up party flag and publishes the updated group.
internal class MorePartyViewModelEnablePopUpPartyGroupClosure1x1(
    private val group: Group,
    private val results: ApiResult<LobbyProto.EnumResponse>,
    private val liveData: MutableLiveData<LobbyProto.GroupPB>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        GroupModule.service.updateGroupEnablePopupParty(
            group.groupId,
            (results as ApiResult.Success<LobbyProto.EnumResponse>).data.group.enablePopUpParty
        )
        // After the cast above, results is smart-cast to Success, so data can be read without
        // casting again.
        val newParty = results.data.group
        // The closure may run off the main thread, so it uses postValue there and setValue only on
        // main.
        if (isMainThread()) {
            liveData.setValue(newParty)
        } else {
            liveData.postValue(newParty)
        }
    }
}
