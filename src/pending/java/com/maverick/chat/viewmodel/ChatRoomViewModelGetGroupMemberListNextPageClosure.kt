/*
 * Loads the next page of group members and adds it to model.cachedMembers, then publishes the
 * whole accumulated list to the LiveData. An empty page publishes an empty list. A Failure also
 * publishes an empty list and shows a network-error toast. On the last page, the group's member
 * count is set to the cached size. Because the offset is read before the list is appended, two
 * overlapping runs would request the same offset.
 */
package com.maverick.chat.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.util.AppContextHolder
import com.maverick.base.manager.group.GroupManager
import com.maverick.base.proto.LobbyProto
import com.maverick.lobby.R
import core.Repositories
import kotlinx.coroutines.CoroutineScope
import com.maverick.base.component.ApiResult
import toast.ToastHelper
import com.maverick.base.util.ViewUtils

class ChatRoomViewModelGetGroupMemberListNextPageClosure(
    private val model: ChatRoomViewModel,
    private val liveData: MutableLiveData<List<LobbyProto.UserPB>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = Repositories.groupRepository()
        val chatId = model.chatIdInfo.chatId
        val pageSize = model.pageSize
        val cachedMembers = model.cachedMembers
        // The cached count is passed as the third argument, so each call continues after the
        // members already held.
        val fetchGroupMembers = repository.fetchGroupMembers(chatId, pageSize, cachedMembers.size)
        if (fetchGroupMembers is ApiResult.Success) {
            val userGroupsResult = fetchGroupMembers.data
            // hasMoreMembers is updated from every successful response, including one with an
            // empty page.
            model.hasMoreMembers = userGroupsResult.moreData
            val memberList = userGroupsResult.userGroupsList.map { it.user }
            if (memberList.isNotEmpty()) {
                model.cachedMembers.addAll(memberList)
                // The fetch time is recorded only when this page added members.
                model.memberListFetchTime = System.currentTimeMillis()
                // The last page is loaded, so the cached list holds every member
                if (memberList.isNotEmpty() && !model.hasMoreMembers) {
                    GroupManager.updateGroupMemberCount(model.chatIdInfo.chatId, model.cachedMembers.size)
                }
                if (ViewUtils.isMainThread()) {
                    // Publishes the full cache, so observers see earlier pages too, not only this
                    // one.
                    liveData.value = model.cachedMembers
                } else {
                    liveData.postValue(model.cachedMembers)
                }
            } else {
                // An empty page publishes an empty list even if earlier pages were cached.
                val emptyList = emptyList<LobbyProto.UserPB>()
                if (ViewUtils.isMainThread()) {
                    liveData.value = emptyList
                } else {
                    liveData.postValue(emptyList)
                }
            }
        } else if (fetchGroupMembers is ApiResult.Failure) {
            ToastHelper.show(
                AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.common_net_work_error)
            )
            val emptyList = emptyList<LobbyProto.UserPB>()
            if (ViewUtils.isMainThread()) {
                liveData.value = emptyList
            } else {
                liveData.postValue(emptyList)
            }
        }
    }
}
