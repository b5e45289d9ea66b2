/*
 * Suspend request supplier: each call sends userId and the is60sMode flag to requestRoom and
 * returns the Retrofit Response without processing it.
 */
package com.maverick.home.viewmodel

import com.maverick.base.http.ApiServices
import com.maverick.base.proto.LobbyProto
import retrofit2.Response

internal class HomeViewModelGameRoomRequestClosure4(
    private val userId: String,
    private val is60sMode: Boolean
) : suspend () -> Response<LobbyProto.EnumResponse> {
    override suspend fun invoke(): Response<LobbyProto.EnumResponse> =
        ApiServices.api.requestRoom(userId, is60sMode)
}
