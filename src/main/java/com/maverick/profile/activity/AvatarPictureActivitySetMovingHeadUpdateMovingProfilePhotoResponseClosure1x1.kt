/*
 * Sends the two upload keys, cover first and webp second, plus an empty third argument, to
 * ApiService.defaultApi.updateMovingProfilePhoto. It returns the raw Retrofit Response and leaves
 * any success check to the caller.
 */
package com.maverick.profile.activity

import com.maverick.base.http.ApiService
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class AvatarPictureActivitySetMovingHeadUpdateMovingProfilePhotoResponseClosure1x1(
    private val coverKey: String,
    private val webpKey: String
) : suspend (CoroutineScope) -> Response<LobbyProto.EnumResponse> {
    override suspend fun invoke(scope: CoroutineScope): Response<LobbyProto.EnumResponse> =
        ApiService.defaultApi.updateMovingProfilePhoto(
            coverKey,
            webpKey, ""
        )
}
