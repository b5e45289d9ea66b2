/*
 * Suspend function object that passes its stored src, channel, identifier and venue to the default
 * API's generateVenueLink. It returns the raw Retrofit response without checking it, so the caller
 * must handle both the status and the body.
 */
package com.maverick.fsharethird.shareManager

import com.maverick.base.http.ApiService
import com.maverick.base.proto.LobbyProto.EnumResponse
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

/**
 * 请求 名片 分享链接
 */
internal class FShare3rdManagerGenerateNameCardLinkClosure1x1(
    private val src: String,
    private val channel: Int,
    private val identifier: String,
    private val venue: String
) : suspend (CoroutineScope) -> Response<EnumResponse> {

    override suspend fun invoke(scope: CoroutineScope): Response<EnumResponse> {
        return ApiService.defaultApi.generateVenueLink(src = src, channel = channel, identifier = identifier,
            venue = venue)
    }
}
