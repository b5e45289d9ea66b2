/*
 * Coroutine body that asks the server to quick-start a group for the given user ids, room and
 * venue, then publishes the outcome through liveData and a callback. The API call and response
 * processing run on Dispatchers.IO, and the returned ApiResult picks the branch. With a SUCCESS
 * response code, the proto group is converted, set on liveData, then handed with onSuccess to a
 * follow-up closure on IO. Any other response code, or a failed call, produces a bare Group that
 * is posted and given to onFailure.
 */
package com.maverick.common.group.viewmodel

import androidx.lifecycle.MutableLiveData
import app.chat.toGroup
import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.Group
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NewGroupChatViewModelQuickCreateGroupClosure3(
    private val liveData: MutableLiveData<Group>,
    private val onFailure: (Group) -> Unit,
    private val userIds: String,
    private val roomId: String,
    private val venue: String,
    private val onSuccess: (Group) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val results = withContext(Dispatchers.IO) {
            processApiResponse(ApiServices.api.quickStart(userIds, roomId, venue))
        }
        when (results) {
            is ApiResult.Success -> {
                if (results.data.code == LobbyProto.ResponseCode.SUCCESS) {
                    results.data.group.toGroup().run {
                        // Assigning value directly is only allowed on the main thread; on other
                        // threads postValue queues the update instead.
                        if (isMainThread()) {
                            liveData.value = this
                        } else {
                            liveData.postValue(this)
                        }
                        // The converted group and onSuccess go to
                        // NewGroupChatViewModelQuickCreateGroupClosure3x1 on IO; this invoke
                        // returns only after that block completes.
                        withContext(
                            Dispatchers.IO,
                            NewGroupChatViewModelQuickCreateGroupClosure3x1(this, onSuccess)
                        )
                    }
                } else {
                    // On failure the group only carries the server's message, in description
                    Group(description = results.data.message).run {
                        liveData.postValue(this)
                        onFailure.invoke(this)
                    }
                }
            }
            is ApiResult.Failure -> {
                // A null error message becomes an empty description, so onFailure always receives
                // a non-null string.
                Group(description = results.error.message ?: "").run {
                    liveData.postValue(this)
                    onFailure.invoke(this)
                }
            }
        }
    }
}
