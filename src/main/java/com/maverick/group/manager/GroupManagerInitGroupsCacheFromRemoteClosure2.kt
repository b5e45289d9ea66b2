/*
 * Fetches the server's active group list at most once per throttle window, converts it on the IO
 * dispatcher, saves it to the repository in the background and returns it. Any failure, including
 * the throttle refusal, is swallowed, so callers get an empty list instead of an exception.
 */
package com.maverick.group.manager

import com.maverick.base.database.entity.Group
import com.maverick.base.http.ApiServices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import room.status.RoomStatusText
import kotlin.math.abs

internal class GroupManagerInitGroupsCacheFromRemoteClosure2 : suspend (CoroutineScope) -> MutableList<Group> {
    override suspend fun invoke(scope: CoroutineScope): MutableList<Group> {
        val groupListNew = ArrayList<Group>()
        try {
            // Throttle: skip if requested recently or refreshed successfully within the last 10 minutes.
            val currentTimeMillis = System.currentTimeMillis()
            // For example, a call 2 seconds after the previous request is refused, and so is one
            // made 9 minutes after the last success.
            if (abs(currentTimeMillis - RoomStatusText.lastBannerTime) > 3000 && abs(
                    currentTimeMillis - RoomStatusText.lastRefreshTime
                ) >= 10 * 60 * 1000
            ) {
                // The request time is stamped before the call, so even a failed request blocks
                // retries for 3 seconds.
                RoomStatusText.lastBannerTime = System.currentTimeMillis()
                val response = ApiServices.api.getGroupActiveList(0)
                if (response.isSuccessful) {
                    // Only a successful response restarts the 10-minute window.
                    RoomStatusText.lastRefreshTime = System.currentTimeMillis()
                    val list = response.body()?.groupsList
                    groupListNew.addAll(
                        withContext(Dispatchers.IO, GroupManagerOnMyGroupListFetchedClosure2(list))
                    )
                }

                if (groupListNew.isNotEmpty()) {
                    GroupManager.scope.launch {
                        GroupManager.repository?.insertOrUpdateAll(groupListNew)
                    }
                }
                GroupManager.reportPopupPartyStats()
            } else {
                error("request active group list too frequently, please try it later!")
            }
        } catch (e: Throwable) {
            // Ignored.
        }
        return groupListNew
    }
}
