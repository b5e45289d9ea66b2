/*
 * Fetches friend recommendations, drops users already followed and turns the rest into ranked
 * beans that carry the recommendation scene id and trace infos. The view model's mayKnowFriends
 * list is replaced on Dispatchers.Main. If anything was kept, the explore screen is refreshed,
 * MayKnowFriendManager.pendingUsers is rebuilt from that list, and a may-know update is broadcast
 * over RxBus. On failure the stored list is left as it was.
 */
package com.maverick.home.viewmodel

import api.ApiClient
import com.maverick.base.kotlin_ext.toApiResult
import com.maverick.base.component.ApiResult
import com.maverick.base.event.UpdateExploreMayKnowListEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.home.hall.manager.MayKnowFriendManager
import com.maverick.home.hall.rv.beans.impl.HallMayKnowFriendBean
import events.ExploreRefreshEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mayknow.MayKnowFriend
import com.maverick.base.util.UserManager

class HallViewModelGetFiUserRecommendClosure(
    private val model: HallViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = ApiClient.provider
            .getFiUserRecommendations()
            .toApiResult()

        when (result) {
            is ApiResult.Success -> {
                val userList = result.data
                val beans = userList.personsList.asSequence()
                    .filter { user ->
                        !UserManager.isFollowed(user.uid)
                    }
                    .mapIndexed { idx, user ->
                        HallMayKnowFriendBean(
                            user,
                            idx + 1,
                            userList.recommendData.sceneId,
                            userList.recommendData.traceInfos
                        )
                    }
                    .toList()

                // Only the list mutation runs on the main dispatcher. The network call and the
                // filtering stay on the caller's context.
                withContext(Dispatchers.Main) {
                    model.mayKnowFriends.clear()
                    model.mayKnowFriends.addAll(beans)
                }
                if (beans.isNotEmpty()) {
                    RxBus.getDefault().bus.onNext(
                        ExploreRefreshEvent("getFiUserRecommend")
                    )
                    // This shadows the outer beans and rebuilds the pending entries from the
                    // stored list, so they match what the view model now holds.
                    val beans = model.mayKnowFriends.map {
                        MayKnowFriend(
                            it.userPB,
                            it.recommendUserReportPos,
                            it.sceneId,
                            it.traceInfo
                        )
                    }
                    MayKnowFriendManager.pendingUsers.clear()
                    MayKnowFriendManager.pendingUsers.addAll(beans)
                    RxBus.getDefault().bus.onNext(
                        UpdateExploreMayKnowListEvent("getFiUserRecommend")
                    )
                }
            }

            is ApiResult.Failure -> {
                // No new data arrives here. Earlier recommendations are kept, and the explore
                // refresh fires only if some are still stored.
                withContext(Dispatchers.Main) {
                    model.mayKnowFriends.addAll(emptyList())
                    if (model.mayKnowFriends.isNotEmpty()) {
                        RxBus.getDefault().bus.onNext(
                            ExploreRefreshEvent("getFiUserRecommend")
                        )
                    }
                }
            }
        }
    }
}
