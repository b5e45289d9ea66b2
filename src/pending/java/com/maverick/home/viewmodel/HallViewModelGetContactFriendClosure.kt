/*
 * Loads the contact-based friend list, keeps only entries without a uid and stores them on the
 * view model. When at least one remains, it asks the explore screen to refresh, copies the
 * contacts into MayKnowFriendManager.pendingBeans and announces a may-know list update over RxBus.
 * A failed call matches no branch, so the previous contactFriends stay as they were.
 */
package com.maverick.home.viewmodel

import api.ApiClient
import com.maverick.base.kotlin_ext.toApiResult
import com.maverick.base.component.ApiResult
import com.maverick.base.event.UpdateExploreMayKnowListEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.home.hall.manager.MayKnowFriendManager
import com.maverick.home.hall.rv.beans.impl.HallContactFriend
import events.ExploreRefreshEvent
import kotlinx.coroutines.CoroutineScope
import mayknow.MayKnowContactFriend

class HallViewModelGetContactFriendClosure(
    private val model: HallViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = ApiClient.provider.getContactFriends().toApiResult()
        when (result) {
            is ApiResult.Success -> {
                // Only contacts without a uid are kept
                val list = result.data.personsList
                    .filter { user ->
                        user.uid.isNullOrBlank()
                    }
                    .map { user ->
                        HallContactFriend(user)
                    }
                // The list is replaced wholesale rather than merged, so repeated calls don't pile
                // up old entries.
                model.contactFriends.clear()
                model.contactFriends.addAll(list)

                if (model.contactFriends.isNotEmpty()) {
                    RxBus.getDefault().bus.onNext(
                        ExploreRefreshEvent("getContactFriend")
                    )
                    val beans = model.contactFriends.map {
                        MayKnowContactFriend(it.userPB)
                    }
                    // The pending list is rebuilt from the just-stored contacts before the update
                    // event, so listeners that read it see the new set.
                    MayKnowFriendManager.pendingBeans.clear()
                    MayKnowFriendManager.pendingBeans.addAll(beans)
                    RxBus.getDefault().bus.onNext(
                        UpdateExploreMayKnowListEvent("getContactFriend")
                    )
                }
            }
        }
    }
}
