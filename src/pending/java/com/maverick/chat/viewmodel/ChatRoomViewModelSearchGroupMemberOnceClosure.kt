/*
 * Coroutine block that runs a fresh group member search for q in the view model's room, passing 0,
 * and replaces pendingMembers with the first page. It shares pendingMembers and needRefresh with
 * the next-page search, which passes the list size to continue. Results reach observers through
 * setValue on the UI thread or postValue elsewhere.
 */
package com.maverick.chat.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.proto.LobbyProto.UserPB
import kotlinx.coroutines.CoroutineScope
import repositories.getGroupRepository
import com.maverick.base.component.ApiResult
import threading.isUiThread

class ChatRoomViewModelSearchGroupMemberOnceClosure(
    private val viewModel: ChatRoomViewModel,
    private val q: String,
    private val groupMembersLiveData: MutableLiveData<List<UserPB>>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = getGroupRepository().searchMembers(viewModel.chatIdInfo.roomId, q, 0)) {
            is ApiResult.Success -> {
                viewModel.needRefresh = result.data.moreData
                // The list is cleared on any success, including an empty one. A failed search
                // leaves the previous query's members in place.
                viewModel.pendingMembers.clear()
                val rs = result.data.personsList
                if (rs.isNotEmpty()) {
                    viewModel.pendingMembers.addAll(result.data.personsList)
                    if (isUiThread()) {
                        // Observers receive the pendingMembers instance itself, which later
                        // next-page calls mutate.
                        groupMembersLiveData.setValue(viewModel.pendingMembers)
                    } else {
                        groupMembersLiveData.postValue(viewModel.pendingMembers)
                    }
                } else {
                    val returnData: List<UserPB> = emptyList()
                    if (isUiThread()) {
                        groupMembersLiveData.setValue(returnData)
                    } else {
                        groupMembersLiveData.postValue(returnData)
                    }
                }
            }
            is ApiResult.Failure -> {
                // Failure publishes an empty list without touching needRefresh or pendingMembers.
                val returnData: List<UserPB> = emptyList()
                if (isUiThread()) {
                    groupMembersLiveData.setValue(returnData)
                } else {
                    groupMembersLiveData.postValue(returnData)
                }
            }
        }
    }
}
