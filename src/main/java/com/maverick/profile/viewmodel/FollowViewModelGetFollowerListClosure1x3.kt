/*
 * Fetches one page of a user's followers through the default API, twenty at a time, using
 * lastTimeStamp as the paging cursor.
 */
package com.maverick.profile.viewmodel

import com.maverick.base.http.ApiService
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class FollowViewModelGetFollowerListClosure1x3(
    val uid: String?,
    val lastTimeStamp: Long?
) : suspend (CoroutineScope) -> Response<LobbyProto.UserList> {

    override suspend fun invoke(scope: CoroutineScope): Response<LobbyProto.UserList> {
        // The raw Retrofit Response is returned unchecked, so the caller must inspect its status
        // and body.
        return ApiService.defaultApi.getFollowers(uid,20,lastTimeStamp)
    }
}
