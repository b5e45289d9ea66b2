/*
 * Coroutine body that runs the invite-user search for the given text and page number, passing a
 * fixed third argument of 50, and returns the processed ApiResult wrapping a UserList.
 */
package com.maverick.common.group.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

internal class NewGroupChatViewModelSearchInviteUserResultsClosure1x1(
    private val searchContent: String,
    private val pageNum: Int
) : suspend (CoroutineScope) -> ApiResult<LobbyProto.UserList> {

    override suspend fun invoke(scope: CoroutineScope): ApiResult<LobbyProto.UserList> =
        processApiResponse(
            ApiServices.api.searchInviteUser(
                searchContent, pageNum, 50
            )
        )
}
