/*
 * Fetches recommended users from the API, drops any uid that UserManager does not allow, and wraps
 * each remaining user in a RecentUserListItem with a rank and the response's scene id and trace
 * infos. On success it replaces the view model's playingFriends and publishes personsCount on the
 * main dispatcher. If any user survived the filter, it then mirrors the list into
 * MayKnowFriendManager.friendList and posts an update event. On failure it keeps the current list
 * and, if that list has entries, posts a following-refresh event.
 */
package com.maverick.home.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.event.UpdateExploreMayKnowListEvent
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager
import com.maverick.common.explore.data.LobbyFriendBean
import com.maverick.home.manager.MayKnowFriendManager
import app.event.HomeFollowingRefreshEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.home.item.RecentUserListItem

internal class HomeViewModelGetFiUserRecommendClosure(private val viewModel: HomeViewModel) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result =
            ApiServices.apiService.getFiUserRecommendations().processApiResponse()
        when (result) {
            is ApiResult.Success -> {
                val baseSortedUserList =
                    result.data.personsList.filter { UserManager.isAllowed(it.uid) }

                // Ranks are one-based and follow the filtered order: the third allowed person gets
                // 2 + 1 = 3, so dropped users leave no gaps.
                val suggestedUsers = baseSortedUserList.mapIndexed { index, userPB ->
                    RecentUserListItem(
                        userPB,
                        index + 1,
                        result.data.recommendData.sceneId,
                        result.data.recommendData.traceInfos
                    )
                }
                withContext(Dispatchers.Main) {
                    viewModel.playingFriends.clear()
                    viewModel.playingFriends.addAll(
                        suggestedUsers
                    )
                    val personsCount = result.data.personsCount
                    // Inside Dispatchers.Main the setValue branch is the one normally taken, and
                    // postValue covers running off the main thread.
                    if (isMainThread()) {
                        viewModel.friendCount.setValue(personsCount)
                    } else {
                        viewModel.friendCount.postValue(personsCount)
                    }
                }

                if (suggestedUsers.isNotEmpty()) {
                    // The beans are built from playingFriends after the swap, so they match
                    // exactly the list just assigned.
                    val lobbyFriends = viewModel.playingFriends.map {
                        LobbyFriendBean(it.userPb, it.source, it.sceneId, it.traceInfo)
                    }
                    MayKnowFriendManager.friendList.clear()
                    MayKnowFriendManager.friendList.addAll(lobbyFriends)
                    RxBus.getInstance()
                        .post(UpdateExploreMayKnowListEvent("getFiUserRecommend"))
                }
            }
            is ApiResult.Failure -> {
                withContext(Dispatchers.Main) {
                    // Adding an empty list changes nothing, so the check below sees whatever
                    // entries an earlier success left.
                    viewModel.playingFriends.addAll(emptyList())
                    if (viewModel.playingFriends.isNotEmpty()) {
                        RxBus.getInstance()
                            .post(HomeFollowingRefreshEvent("getFiUserRecommend", true))
                    }
                }
            }
            else -> {
            }
        }
    }
}
