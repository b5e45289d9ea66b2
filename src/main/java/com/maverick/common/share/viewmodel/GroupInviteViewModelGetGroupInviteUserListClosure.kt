/*
 * Runs as a coroutine block that fetches a friend page for the current user, marks friends already
 * in the group as selected, and feeds the view model's combined list. Paging state (hasMore,
 * canLoadMore) is updated from the response. The combined allItems list is finally passed to
 * setItems.
 */
package com.maverick.common.share.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.modules.GroupModule
import com.maverick.base.util.UserManager
import kotlinx.coroutines.CoroutineScope
import app.roomitem.ContactUserInfo
import app.roomitem.LobbyUserInfo

/**
 * Loads a page of friends and, once no further friend pages remain, the invitable contacts.
 */
class GroupInviteViewModelGetGroupInviteUserListClosure(
    val offset: Int,
    val limit: Int,
    val viewModel: GroupInviteViewModel,
    val getContact: Boolean,
    val groupId: String
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope parameter is not used; the work runs in whatever coroutine invokes this.
     */
    override suspend fun invoke(scope: CoroutineScope) {

        val friendListResponse =
            ApiServices.api.getFriendList(UserManager.getCurrentUserId(), offset, limit)

        val result = processApiResponse(friendListResponse)
        if (result is ApiResult.Success) {
            // Offset 0 means a fresh load, so earlier friends are dropped; later pages append.
            if (offset == 0) {
                viewModel.friendItems.clear()
            }
            result.data.personsList.forEach {
                val friendItem = LobbyUserInfo(it)
                friendItem.selected = GroupModule.service.isUserInGroup(it.uid, groupId)
                viewModel.friendItems.add(friendItem)
            }
            viewModel.hasMore = result.data.moreData
            viewModel.canLoadMore = viewModel.hasMore
            // Adds the whole friendItems list, not only this page: after pages of 20 and 20, this
            // call adds 40.
            viewModel.allItems.addAll(viewModel.friendItems)
        } else if (result is ApiResult.Failure) {

        }

        // On failure hasMore keeps its earlier value, so this check uses the last successful
        // response.
        if (getContact && !viewModel.hasMore) {
            ContactsManager.inviteContactsList(
                usersCallback = { list ->
                    viewModel.recentItems.clear()
                    list.forEach {
                        viewModel.recentItems.add(ContactUserInfo(it))
                    }
                },
                fallback = {

                })
        }

        // Adds recentItems as they stand when this line runs, whether or not the contacts callback
        // has filled them yet.
        viewModel.allItems.addAll(viewModel.recentItems)

        viewModel.setItems(viewModel.allItems)
    }
}
