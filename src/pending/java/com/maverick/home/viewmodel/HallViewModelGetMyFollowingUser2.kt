/*
 * Fetches one page of users followed by the current user on the IO dispatcher and wraps the
 * network response in an ApiResult.
 */
package com.maverick.home.viewmodel

import com.maverick.base.proto.LobbyProto
import util.ApiResultUtils
import com.maverick.base.util.Logger
import com.maverick.base.util.UserManager
import kotlinx.coroutines.withContext
import com.maverick.base.component.ApiResult
import com.maverick.base.http.ChatApiProvider
import kotlinx.coroutines.Dispatchers

internal suspend fun HallViewModel.getMyFollowingUser2(lastFollowTimestamp: Long?): ApiResult<LobbyProto.UserList> {
    return withContext(Dispatchers.IO) {
        Logger.log(TAG, "getMyFollowingUser: lastFollowTimestamp = $lastFollowTimestamp")
        // Pages are 20 users each, and the caller passes the previous page's last follow timestamp
        // to move through them.
        val result = ChatApiProvider.instance.fetchUsers(
            UserManager.currentUser().uid,
            pageSize = 20,
            followTimestamp = lastFollowTimestamp
        )
        ApiResultUtils.fromNetwork(result)
    }
}
