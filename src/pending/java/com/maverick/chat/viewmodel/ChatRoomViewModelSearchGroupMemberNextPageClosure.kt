/*
 * Coroutine block that fetches the next page of group member search results for query q and
 * appends them to the view model's pendingMembers. It reuses the list that the first search
 * seeded, so it must run after that search. Results reach the LiveData through setValue on the UI
 * thread or postValue elsewhere.
 */
package com.maverick.chat.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.proto.LobbyProto.UserPB
import kotlinx.coroutines.CoroutineScope
import repositories.getGroupRepository
import com.maverick.base.component.ApiResult
import threading.isUiThread

class ChatRoomViewModelSearchGroupMemberNextPageClosure(
    private val viewModel: ChatRoomViewModel,
    private val q: String,
    private val groupMembersLiveData: MutableLiveData<List<UserPB>>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The third argument is the number of members already held, for example 20 after one page
        // of 20.
        when (val result = getGroupRepository().searchMembers(viewModel.chatIdInfo.roomId, q, viewModel.pendingMembers.size)) {
            is ApiResult.Success -> {
                // needRefresh takes the response's moreData flag even when the page comes back
                // empty.
                viewModel.needRefresh = result.data.moreData
                val rs = result.data.personsList
                if (rs.isNotEmpty()) {
                    viewModel.pendingMembers.addAll(result.data.personsList)
                    if (isUiThread()) {
                        // The whole accumulated list is published, not just the new page.
                        groupMembersLiveData.setValue(viewModel.pendingMembers)
                    } else {
                        groupMembersLiveData.postValue(viewModel.pendingMembers)
                    }
                } else {
                    // An empty page publishes an empty list, while pendingMembers keeps what it
                    // already held.
                    val returnData: List<UserPB> = emptyList()
                    if (isUiThread()) {
                        groupMembersLiveData.setValue(returnData)
                    } else {
                        groupMembersLiveData.postValue(returnData)
                    }
                }
            }
            is ApiResult.Failure -> {
                // On failure, needRefresh and pendingMembers stay unchanged.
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
