/*
 * A suspend function object that asks the API to set the background of the activity's groupId to
 * an empty string, returning the raw Retrofit response.
 */
package com.maverick.custombg.activity

import com.maverick.base.http.ApiService
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

class SelectRoomBgActivityCleanGroupBgActionResponseClosure1x1(
    private val act: SelectRoomBgActivity
) : suspend (CoroutineScope) -> Response<LobbyProto.EnumResponse> {

    override suspend fun invoke(scope: CoroutineScope): Response<LobbyProto.EnumResponse> =
        ApiService.defaultApi.updateGroupBackground(
            act.groupId,
            ""
        )
}
