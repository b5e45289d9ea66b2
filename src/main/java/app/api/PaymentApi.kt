/*
 * Reads the commodity list and form-posts a receipt_data string to pay/GoogleVerify, decoding an
 * OrderPB; receiptData is non-null, so the field is always in the body.
 */
package app.api

import com.maverick.base.proto.LobbyProto.CommodityList
import com.maverick.base.proto.LobbyProto.OrderPB

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface PaymentApi {

    @GET("commodity/CommodityList")
    suspend fun getCommodityList(): Response<CommodityList>


    @FormUrlEncoded
    @POST("pay/GoogleVerify")
    suspend fun verifyGoogleReceipt(@Field("receipt_data") receiptData: String): Response<OrderPB>
}
