/*
 * Wraps lobby media-list API calls as suspend functions: adding items, removing, clearing,
 * fetching, bumping and moving entries, plus playback and screen-sharing attempts. Each call
 * switches to Dispatchers.IO so the request runs off the caller's thread, then returns the outcome
 * of processApiResponse or of a block object. The class keeps no state, so its methods can be
 * called in any order.
 */
package com.maverick.common.room.repository

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaListRepository {

    suspend fun addToMediaList(item: String) = withContext(Dispatchers.IO) {
        processApiResponse(ApiServices.api.addToList(item))
    }

    /**
     * The block passed to withContext is a class instance, not a lambda; withContext runs it on
     * the IO dispatcher with the type and mediaId handed to its constructor.
     */
    suspend fun removeFromUpNextList(
        type: LobbyProto.MediaType,
        mediaId: String
    ): ApiResult<LobbyProto.EnumResponse> =
        withContext(Dispatchers.IO, MediaListRepositoryRemoveFromUpNextListClosure2(type, mediaId))

    suspend fun removeFromSuggestedList(mediaType: LobbyProto.MediaType, seqId: String) =
        withContext(Dispatchers.IO) {
            // Media types are sent as their protobuf numeric value (mediaType.number), not as the
            // enum.
            processApiResponse(
                ApiServices.api.removeFromSuggested(mediaType.number, seqId)
            )
        }

    suspend fun clearSuggestedList(mediaType: LobbyProto.MediaType) = withContext(Dispatchers.IO) {
        processApiResponse(
            ApiServices.api.clearSuggested(mediaType.number)
        )
    }

    suspend fun clearUpNextList(mediaType: LobbyProto.MediaType) = withContext(Dispatchers.IO) {
        processApiResponse(
            ApiServices.api.clearUpNext(mediaType.number)
        )
    }

    /**
     * All four arguments reach the API unchanged, with no checks here, so a zero limit or empty
     * lastId is sent as given.
     */
    suspend fun fetchSuggestedList(
        mediaType: LobbyProto.MediaType,
        forward: Boolean,
        limit: Int,
        lastId: String
    ) = withContext(Dispatchers.IO) {
        processApiResponse(
            ApiServices.api.fetchSuggestedList(mediaType.number, forward, limit, lastId)
        )
    }

    suspend fun fetchUpNextList(
        mediaType: LobbyProto.MediaType,
        forward: Boolean,
        limit: Int,
        lastId: String
    ) = withContext(Dispatchers.IO) {
        processApiResponse(
            ApiServices.api.fetchUpNextList(mediaType.number, forward, limit, lastId)
        )
    }

    suspend fun bumpMedia(mediaType: LobbyProto.MediaType, seqId: String) = withContext(Dispatchers.IO) {
        processApiResponse(
            ApiServices.api.bumpMediaItem(mediaType.number, seqId)
        )
    }

    /**
     * The declared return type fixes the result to ApiResult of MediaItemPB.
     */
    suspend fun tryMediaPlayback(id: String, index: Int, text: String): ApiResult<LobbyProto.MediaItemPB> =
        withContext(Dispatchers.IO, MediaListRepositoryTryMediaPlaybackClosure2(id, index, text))

    /**
     * The block object is built with no arguments, so it captures nothing.
     */
    suspend fun tryScreenSharing(): ApiResult<LobbyProto.EnumResponse> =
        withContext(Dispatchers.IO, MediaListRepositoryTryScreenSharingClosure2())

    suspend fun moveSuggestToPlaylist(mediaType: LobbyProto.MediaType, seqId: String) = withContext(Dispatchers.IO) {
        processApiResponse(
            ApiServices.api.moveSuggestToPlaylist(mediaType.number, seqId)
        )
    }
}
