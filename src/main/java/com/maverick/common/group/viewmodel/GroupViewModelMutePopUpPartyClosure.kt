/*
 * Sends a mute or unmute of pop-up party for one group to the API and publishes the server's
 * answer to the live data.
 */
package com.maverick.common.group.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

//popUppartymute更新
internal class GroupViewModelMutePopUpPartyClosure(
    val groupId: String,
    val mute: Boolean,
    val liveData: MutableLiveData<LobbyProto.GroupPB?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        processApiResponse(ApiServices.api.muteGroupPopUpParty(groupId, mute)).let {
            if (it is ApiResult.Success) {
                // The local group service is updated only after the server confirms, so a failed
                // request leaves the local mute flag as it was.
                GroupModule.service.updateGroupMutePopupParty(groupId, mute)
                liveData.value = it.data.group
            } else if (it is ApiResult.Failure) {
                // On failure observers get an empty default GroupPB, not null, so they can tell a
                // failure from no value. Any other ApiResult type leaves the live data unchanged.
                liveData.value = LobbyProto.GroupPB.getDefaultInstance()
            }
        }
    }
}
