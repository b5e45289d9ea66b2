package api

import com.maverick.base.proto.LobbyProto
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Account endpoints used by the account deletion flow: the deletion page, the verification code
 * (SMS or voice call) and the deletion itself, confirmed by a code or by a third-party login.
 */
interface AuthApi {

    /** The message of the answer carries the URL of the deletion page. */
    @GET("web/DeleteAccountPage")
    suspend fun deleteAccountPage(): Response<LobbyProto.EnumResponse>

    /** Sends the deletion code by SMS, or by a voice call when voice is true. */
    @GET("user/DeleteAccountSendSMS")
    suspend fun getDeleteAccountSms(@Query("voice") voice: Boolean): Response<LobbyProto.EnumResponse>

    /**
     * Checks the code (confirm false) or deletes the account with it (confirm true). A null code
     * is left out of the form.
     */
    @FormUrlEncoded
    @POST("user/DeleteAccountVerify")
    suspend fun deleteAccount(
        @Field("account_type") accountType: Int,
        @Field("code") code: String?,
        @Field("confirm") confirm: Boolean
    ): Response<LobbyProto.EnumResponse>

    /** Same endpoint, proven by the token and identifier of a third-party login of that type. */
    @FormUrlEncoded
    @POST("user/DeleteAccountVerify")
    suspend fun deleteAccountByThirdAccountLogin(
        @Field("account_type") accountType: Int,
        @Field("code") token: String?,
        @Field("identifier") identifier: String?,
        @Field("confirm") confirm: Boolean
    ): Response<LobbyProto.EnumResponse>
}
