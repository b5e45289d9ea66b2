/*
 * Fetches the user's favourite stickers on a background thread with a blocking network call and
 * converts each proto into a FavSticker record. It publishes the records into GifListManager's
 * shared favStickerMap and favStickerList, then launches GifListManagerLoadFavStickerOnceClosure
 * on GifListManager.scope with the new list. Failed attempts are retried inside run.
 */
package com.maverick.common.sticker.manager

import com.maverick.base.database.entity.FavSticker
import com.maverick.base.http.ApiService
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.Sticker
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.launch
import retrofit2.Response
import java.io.IOException

class FavStickerLoader : Thread() {
    override fun run() {
        var success = false
        var retry = 0
        // retry is incremented before each attempt, and the loop repeats while the attempt failed
        // and retry is at most 3. That allows at most four attempts: after the fourth, retry is 4
        // and the condition is false.
        do {
            retry++
            var newFavStickerList = ArrayList<FavSticker>()
            val call = ApiService.defaultApi.fetchFavoriteStickers(500, "")
            var response: Response<LobbyProto.StickerList?>
            response = try {
                call.execute()
            } catch (e: IOException) {
                success = false
                e.printStackTrace()
                // In a do-while, continue jumps to the loop condition, so an IOException still
                // counts toward the retry limit.
                continue
            }
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    // A zero total still counts as success, but nothing in GifListManager changes
                    // and no closure is launched.
                    if (body.total != 0L) {
                        val stickerList = body.stickersList
                        for (s in stickerList) {
                            val favSticker = FavSticker()
                            favSticker.stickerId = s.id
                            favSticker.stickerPB = Sticker().fromPB(s)
                            favSticker.stickerType = 0
                            newFavStickerList.add(favSticker)
                            // Entries are added or overwritten by stickerId here but never
                            // removed, so the map keeps favourites from earlier loads.
                            GifListManager.favStickerMap.put(favSticker.stickerId, favSticker)
                        }
                        LogUtil.info(
                            "GifListManager",
                            "loadFavStickerOnce()---   favStickerList.size = " + newFavStickerList.size
                        )
                        // An empty parsed list leaves the existing favStickerList in place, while
                        // the closure below still receives the empty list.
                        if (newFavStickerList.size > 0) {
                            GifListManager.favStickerList.clear()
                            GifListManager.favStickerList = newFavStickerList
                        }
                        GifListManager.scope.launch(block = GifListManagerLoadFavStickerOnceClosure(newFavStickerList))
                    }
                    success = true
                } else {
                    success = false
                }
            } else {
                success = false
            }
        } while (!success && retry <= 3)
    }
}
