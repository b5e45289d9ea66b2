/*
 * Sends a group name and description update and reports the outcome through callbacks and
 * LiveData. finishLoad runs as soon as the request returns, before branching, so loading ends on
 * every outcome. A Failure result goes to onFailed. A response is split by its code into
 * UpdateGroupInfo values, and on SUCCESS the non-empty name and description are also passed to
 * GroupModule.service.
 */
package com.maverick.common.group.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.database.repository.GroupRepository
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import app.chat.toGroup

suspend fun updateGroupCoroutine(
    repository: GroupRepository,
    groupId: String,
    groupName: String?,
    groupDesc: String?,
    finishLoad: () -> Unit,
    liveData: MutableLiveData<UpdateGroupInfo>,
    onFailed: (ApiResult.Failure) -> Unit
) {
    // No dispatcher switch happens here, so the liveData.value assignments below run in the
    // caller's coroutine context.
    val result = processApiResponse(ApiServices.api.updateGroup(groupId, groupName, groupDesc, null, null))
    finishLoad.invoke()
    when (result) {
        is ApiResult.Success -> {
            val enumResponse = result.data
            when (enumResponse.code) {
                LobbyProto.ResponseCode.SUCCESS -> {
                    liveData.value =
                        UpdateGroupInfo(true, enumResponse.group.toGroup())
                    // A null or empty name skips the service update, even though the value was
                    // sent in the request.
                    if (!groupName.isNullOrEmpty()) {
                        GroupModule.service.updateGroupInfoForUpdateGroupName(groupId, groupName)
                    }
                    if (!groupDesc.isNullOrEmpty()) {
                        GroupModule.service.updateGroupInfoForUpdateGroupDesc(groupId, groupDesc)
                    }
                }
                // Rejected content is reported as a failed update with errorCode 10.
                LobbyProto.ResponseCode.OFFENSIVE_CONTENT -> {
                    liveData.value =
                        UpdateGroupInfo(false, errorCode = 10)
                }
                // FAILED is reported as a failed update with errorCode 254.
                LobbyProto.ResponseCode.FAILED -> {
                    liveData.value =
                        UpdateGroupInfo(false, errorCode = 254)
                }
                else -> {

                }
            }
        }
        is ApiResult.Failure -> {
            onFailed.invoke(result)
        }
    }
}
