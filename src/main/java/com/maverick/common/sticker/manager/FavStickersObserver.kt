/*
 * Merges favourite-sticker lists delivered through an Observer into GifListManager.favStickerMap
 * by stickerId, and skips the update when no API token is present.
 */
package com.maverick.common.sticker.manager

import androidx.lifecycle.Observer
import com.maverick.base.database.entity.FavSticker
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil

object FavStickersObserver : Observer<List<FavSticker>> {
    override fun onChanged(favStickers: List<FavSticker>) {
        if (!LoginUtil.hasApiToken()) return
        LogUtil.info("GifListManager", "allFavStickersObserver favStickers.size = " + favStickers.size)
        for (sticker in favStickers) {
            // A later sticker with the same stickerId overwrites the earlier entry, and keys
            // absent from this list stay in the map.
            GifListManager.favStickerMap.put(sticker.stickerId, sticker)
        }
    }
}
