/*
 * Declares Retrofit calls for feed endpoints, each suspending and returning a Response, so a
 * non-2xx status comes back as an unsuccessful Response rather than an exception. Posting,
 * deleting and reading send form fields, and the two list reads send query parameters.
 */
package app.api

import com.maverick.base.proto.LobbyProto.EnumResponse
import com.maverick.base.proto.LobbyProto.FeedListPB
import com.maverick.base.proto.LobbyProto.FeedPB

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface FeedRequestApi {

    @FormUrlEncoded
    @POST("feed/FeedPost")
    suspend fun postFeed(
        @Field("media") media: String?,
        @Field("meta") meta: String?
    ): Response<FeedPB>

    /**
     * A null last_feed_id is left out of the query string, while optional is always sent.
     */
    @GET("feed/HomeFeedList")
    suspend fun getHomeFeedList(
        @Query("last_feed_id") last_feed_id: String?,
        @Query("optional") optional: Int
    ): Response<FeedListPB>

    @GET("feed/MemoryFeedList")
    suspend fun getMemoryFeedList(
        @Query("last_feed_id") last_feed_id: String?,
        @Query("limit") limit: Int
    ): Response<FeedListPB>

    @FormUrlEncoded
    @POST("feed/DeleteFeed")
    suspend fun deleteFeed(
        @Field("feed_id") feed_id: String?
    ): Response<FeedPB>


    @FormUrlEncoded
    @POST("feed/ReadFeed")
    suspend fun readFeed(
        @Field("feed_id") feed_id: String?
    ): Response<EnumResponse>

}
