package com.maverick.common.sticker.manager

import com.maverick.base.database.entity.FavSticker
import kotlinx.coroutines.CoroutineScope

// Stores the given favourite stickers through the favourite sticker repository
internal class GifListManagerLoadFavStickerOnceClosure(
    private val favStickerList: List<FavSticker>
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is unused; the write goes through the shared repository, and nothing is
     * stored when no token exists.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        GifListManager.getFavStickerRepository()?.insertOrUpdateAll(favStickerList)
    }
}
