/*
 * Wraps the room background request as a suspend function: invoking it calls setRoomBackground
 * with fileName (which must be non-null) and returns the raw Retrofit response, so the caller
 * checks status and body.
 */
package com.maverick.custombg.activity

import com.maverick.base.http.ApiService
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

class RoomBgChangeActToldSeverUpdateRoomBgClosure1x1(
    private val fileName: String?
) : suspend (CoroutineScope) -> Response<LobbyProto.EnumResponse> {

    override suspend fun invoke(scope: CoroutineScope): Response<LobbyProto.EnumResponse> =
        ApiService.getDefaultApi().setRoomBackground(fileName!!)
}
