/*
 * A coroutine block that loads every user the current user follows, page by page, and stores each
 * one in AppUserManager after mapping it through BadgeMapper. Each request carries the follow
 * timestamp of the previous page's last user. An UpdateFollowingUserEvent is posted on RxBus once
 * the server reports no more data.
 */
package com.maverick.home.viewmodel

import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager
import n8.UpdateFollowingUserEvent
import com.maverick.base.component.ApiResult
import mapper.BadgeMapper
import kotlinx.coroutines.CoroutineScope

class HallViewModelUpdateMyFollowingClosure(
    private val hallViewModel: HallViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // With no signed-in uid there is nothing to fetch.
        if (UserManager.currentUser().uid.isEmpty()) {
            return
        }
        var lastFollowTimestamp: Long? = 0
        // Pages through the followed users until the server reports no more data
        do {
            val result = hallViewModel.getMyFollowingUser2(lastFollowTimestamp)
            val needMore = if (result is ApiResult.Success) {
                lastFollowTimestamp = result.data.personsList
                    .map {
                        AppUserManager.updateUser(BadgeMapper.toUserStatus(it))
                        it
                    }.lastOrNull()?.followTimestamp
                val moreData = result.data.moreData
                if (!moreData) {
                    RxBus.getInstance().bus.onNext(UpdateFollowingUserEvent())
                }
                moreData
            } else {
                // A failed request ends the loop without posting the event.
                false
            }
        } while (needMore)
    }
}
