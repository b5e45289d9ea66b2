/*
 * Asks the default API to set the activity's group photo to the given file name and returns the
 * raw Retrofit response.
 */
package com.maverick.custombg.activity

import com.maverick.base.http.ApiService
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class GroupHeadChangeActToldSeverUpdateGroupHeadClosure1x1(
    private val act: GroupHeadChangeAct,
    private val fileName: String?
) : suspend (CoroutineScope) -> Response<LobbyProto.EnumResponse> {

    /**
     * A null file name throws NullPointerException here, before any request is made.
     */
    override suspend fun invoke(scope: CoroutineScope): Response<LobbyProto.EnumResponse> =
        ApiService.getDefaultApi().updateGroupProfilePhoto(act.groupId, fileName!!)
}
