/*
 * Retrofit endpoints for sticker search and favorites. The search and favorite-list reads return
 * Call objects, which the caller must execute or enqueue. Favoriting and unfavoriting are suspend
 * functions returning Response. Search pages by limit and offset, and the favorite list pages by
 * limit and lid.
 */
package app.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import com.maverick.base.proto.LobbyProto

import retrofit2.Call
import retrofit2.Response

interface StickerApi {
    @GET("sticker/Search")
    fun searchStickers(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("keyword") keyword: String
    ): Call<LobbyProto.StickerList>

    @FormUrlEncoded
    @POST("sticker/Fav")
    suspend fun favoriteSticker(@Field("sticker_id") stickerId: String): Response<LobbyProto.StickerPB>

    @FormUrlEncoded
    @POST("sticker/UnFav")
    suspend fun unfavoriteSticker(@Field("sticker_id") stickerId: String): Response<LobbyProto.StickerPB>

    @GET("sticker/FavList")
    fun fetchFavoriteStickers(
        @Query("limit") limit: Int,
        @Query("lid") lid: String
    ): Call<LobbyProto.StickerList>
}
