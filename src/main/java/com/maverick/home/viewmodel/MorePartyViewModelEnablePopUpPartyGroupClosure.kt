/*
 * Sends the group's party settings with the requested enable flag to the server and reports the
 * outcome through the supplied LiveData. A successful result goes to the main dispatcher, where
 * the group, the result and the LiveData are handed to
 * MorePartyViewModelEnablePopUpPartyGroupClosure1x1. A failed result publishes the default GroupPB
 * directly.
 */
package com.maverick.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.Group
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MorePartyViewModelEnablePopUpPartyGroupClosure(
    private val group: Group,
    private val enable: Boolean,
    private val liveData: MutableLiveData<LobbyProto.GroupPB>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = ApiServices.api.setPartyGroupSettings(
            group.groupId,
            enable,
            60,
            group.partyFrequency
        )
        val apiResult = processApiResponse(result)
        // Only Success and Failure are handled, so any other ApiResult leaves the LiveData
        // unchanged.
        if (apiResult is ApiResult.Success) {
            withContext(
                Dispatchers.Main,
                MorePartyViewModelEnablePopUpPartyGroupClosure1x1(group, apiResult, liveData)
            )
        } else if (apiResult is ApiResult.Failure) {
            // On failure, observers receive an empty GroupPB instead of no update at all.
            val defaultInstance = LobbyProto.GroupPB.getDefaultInstance()
            // setValue is only allowed on the main thread; post from anywhere else
            if (isMainThread()) {
                liveData.value = defaultInstance
            } else {
                liveData.postValue(defaultInstance)
            }
        }
    }
}
