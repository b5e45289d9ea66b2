package com.maverick.common.group.viewmodel

import androidx.lifecycle.MutableLiveData
import app.chat.toGroup
import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that creates a group with the given name, description, privacy type and avatar.
 * A server answer, success or not, is posted to result; a failed request goes to onFailed instead.
 * A created group is handed to the group service first, so it is cached before observers see it.
 */
class GroupViewModelCreateGroupClosure(
    private val viewModel: GroupViewModel,
    private val name: String,
    private val description: String,
    private val privacy: Int,
    private val result: MutableLiveData<UpdateGroupInfo>,
    private val onFailed: (Throwable) -> Unit,
    private val profilePic: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val results = processApiResponse(
            ApiServices.api.createGroup(name, "", profilePic, description, privacy, "")
        )
        if (results is ApiResult.Success) {
            val success = results.data.code == LobbyProto.ResponseCode.SUCCESS
            val group = results.data.group.toGroup()
            if (success) {
                GroupModule.getService().onCreateGroupSuccess(group)
            }
            result.value = UpdateGroupInfo(success, group, results.data.codeValue, results.data.message)
        } else if (results is ApiResult.Failure) {
            onFailed.invoke(results.error)
        }
    }
}
