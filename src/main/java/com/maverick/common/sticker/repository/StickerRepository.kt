/*
 * Wraps the favourite and unfavourite sticker API calls, turning each into an ApiResult whose
 * success payload is converted from its proto form into a Sticker.
 */
package com.maverick.common.sticker.repository

import com.maverick.base.component.ApiResult
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.Sticker
import com.maverick.base.util.AppContext

class StickerRepository(private val db: AppRoomDatabase = AppRoomDatabase.getInstance(AppContext.getContext())) {

    suspend fun unFavStickerRemote(sticker: Sticker): ApiResult<Sticker> {
        return processApiResponse(ApiServices.api.unfavoriteSticker(sticker.id))
            .let {
                // The when is used as an expression, so it must be exhaustive. Success is rebuilt
                // with Sticker().fromPB of the returned data, and Failure is returned unchanged.
                when (it) {
                    is ApiResult.Success -> ApiResult.Success(
                        Sticker().fromPB(it.data)
                    )
                    is ApiResult.Failure -> it
                }
            }
    }

    suspend fun updateStickerRemote(sticker: Sticker): ApiResult<Sticker> {
        // Same mapping as unFavStickerRemote but calls favoriteSticker; only sticker.id is sent.
        return processApiResponse(ApiServices.api.favoriteSticker(sticker.id))
            .let {
                when (it) {
                    is ApiResult.Success -> ApiResult.Success(
                        Sticker().fromPB(it.data)
                    )
                    is ApiResult.Failure -> it
                }
            }

    }
}
