/*
 * Declares the Retrofit calls for user features: profile, contacts, chat, activity, sign-up and
 * login, account deletion, devices, blocking and follow lists. Each suspend method becomes one
 * HTTP request. @Query values go into the URL and @Field values into a form-encoded POST body.
 * Every method but scheduleRouletteCall returns a Response, so an HTTP error status comes back as
 * a value the caller must check, while a transport failure still throws. Several methods share one
 * endpoint and differ only in the fields they send, so which arguments are null decides what the
 * server receives.
 */
package app.api

import com.maverick.base.proto.LobbyProto

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Bodies are LobbyProto protobuf messages, so the Retrofit instance this interface is built on
 * needs a converter that can read these types. Most writes answer with the generic EnumResponse.
 */
interface UserApi {
    @GET("/user/UserInfo")
    suspend fun getUserInfo(@Query("user_id") userId: String): Response<LobbyProto.UserPB>

    /**
     * Identifies the user by the auto_increment number together with room_id rather than by
     * user_id. Both are non-null, so both keys are always sent.
     */
    @GET("/user/UserInfoByAutoIncrement")
    suspend fun getUserInfoByAutoIncrement(
        @Query("auto_increment") autoIncrement: Int,
        @Query("room_id") roomId: String
    ): Response<LobbyProto.UserPB>

    @GET("/user/GetContacts")
    suspend fun getContacts(): Response<LobbyProto.UserList>

    @GET("/user/Visitors")
    suspend fun getVisitors(@Query("user_id") userId: String): Response<LobbyProto.UserList>

    /**
     * The whole contact list travels as one form field, so the caller must turn it into a single
     * string first. The answer is the same UserList type that getContacts returns.
     */
    @FormUrlEncoded
    @POST("/user/ContactsSorted")
    suspend fun getSortedContacts(@Field("contact_list") contactList: String): Response<LobbyProto.UserList>

    @FormUrlEncoded
    @POST("/user/UpdateProfile")
    suspend fun updateProfileDetails(
        @Field("username") username: String?,
        @Field("nickname") nickname: String?,
        @Field("profile_photo") avatarUrl: String?,
        @Field("birthday") birthday: Long?,
        @Field("brief_intro") briefIntro: String?
    ): Response<LobbyProto.EnumResponse>

    /**
     * Posts to the same UpdateProfile endpoint as updateProfileDetails but with only profile_photo
     * and venue. If both are null, the form body is empty.
     */
    @FormUrlEncoded
    @POST("/user/UpdateProfile")
    suspend fun updateProfilePhotoAndVenue(
        @Field("profile_photo") avatarUrl: String?,
        @Field("venue") venue: String?
    ): Response<LobbyProto.EnumResponse>

    /**
     * Paths without a leading slash, like this one, resolve against the base URL's path. Paths
     * starting with "/user/" resolve against the host root. The two forms reach the same place
     * only when the base URL has no path.
     */
    @FormUrlEncoded
    @POST("user/Add1on1CatchUpCallUser")
    suspend fun addCatchUpCallUser(
        @Field("user_id") userId: String,
        @Field("venue") venue: String
    ): Response<LobbyProto.EnumResponse>

    /**
     * Adds by phone number instead of user id. contact_name and venue are nullable and are dropped
     * from the body when null.
     */
    @FormUrlEncoded
    @POST("user/Add1on1CatchUpCallContact")
    suspend fun addCatchUpCallContact(@Field("phone_number") phoneNumber: String, @Field("contact_name") contactName: String?, @Field("venue") venue: String?): Response<LobbyProto.EnumResponse>

    @GET("user/CatchUpCallList")
    suspend fun getCatchUpCallList(): Response<LobbyProto.UserList>

    /**
     * A Kotlin Boolean is written into the form body as the text true or false.
     */
    @FormUrlEncoded
    @POST("user/SetUserCalled")
    suspend fun setUserCalled(@Field("disable_called") disableCalled: Boolean): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("user/Disable1on1CatchUpCall")
    suspend fun disableCatchUpCall(
        @Field("user_id") userId: String,
        @Field("phone_number") phoneNumber: String
    ): Response<LobbyProto.EnumResponse>

    /**
     * lock goes out as a decimal integer, not a Boolean, so the caller picks the numeric value.
     */
    @FormUrlEncoded
    @POST("user/LockMyself")
    suspend fun lockMyself(@Field("lock") lock: Int): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("user/UpdatePrivacySettings")
    suspend fun updatePrivacySettings(@Field("privacy_settings") privacySettings: Int): Response<LobbyProto.EnumResponse>

    /** 1 keeps the hangout history private, 0 makes it public. */
    @FormUrlEncoded
    @POST("user/UpdateHistoryPrivacy")
    suspend fun updateHistoryPrivacy(@Field("history_privacy") historyPrivacy: Int): Response<LobbyProto.EnumResponse>

    /**
     * report_scene and report_type are integer codes, and report_desc is optional text left out
     * when null.
     */
    @FormUrlEncoded
    @POST("user/FlagInappropriate")
    suspend fun flagInappropriateUser(
        @Field("user_id") userId: String,
        @Field("report_scene") scene: Int,
        @Field("report_type") type: Int,
        @Field("report_desc") desc: String?
    ): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("user/UpdateSelfPics")
    suspend fun updateSelfPictures(@Field("pictures") m4aUrl: String): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("/user/PushSettings")
    suspend fun updatePushSettings(@Field("push_settings") pushSettings: Int): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("user/DelChatThread")
    suspend fun deleteChatThread(@Field("chat_id") chatId: String): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("user/DeleteChatMessage")
    suspend fun deleteChatMessage(@Field("chat_id") chatId: String, @Field("message_id") messageId: String): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("user/PinChat")
    suspend fun pinChat(@Field("chat_id") chatId: String, @Field("pin") pin: Boolean): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("user/OpenSnap")
    suspend fun openSnap(@Field("chat_id") chatId: String, @Field("message_id") messageId: String): Response<LobbyProto.EnumResponse>

    /**
     * Pages by a server message id plus a page size rather than by an offset.
     */
    @GET("user/ChatThreads")
    suspend fun getChatThreads(@Query("server_message_id") serverMessageId: String, @Query("limit") limit: Int): Response<LobbyProto.ChatThreadList>

    /**
     * Kotlin fills in the defaults before Retrofit sees the call, so all five query keys go out on
     * every request. activity_types is one comma-separated string, not a list parameter.
     */
    @GET("user/ActivityList")
    suspend fun getActivityList(
        @Query("limit") limit: Int,
        @Query("last_id") lastId: String = "",
        @Query("forward") forward: Boolean = false,
        @Query("filter_type") filterType: Int = 0,
        @Query("activity_types") filterActivityTypes: String = "2,17"
    ): Response<LobbyProto.UserActivityListPB>

    @FormUrlEncoded
    @POST("user/DeleteActivity")
    suspend fun deleteActivity(@Field("activity_id") id: String): Response<LobbyProto.EnumResponse>

    /**
     * All four fields are non-null, so the captcha token is always part of the request.
     */
    @FormUrlEncoded
    @POST("/user/SendVerification")
    suspend fun sendVerificationCode(
        @Field("location") location: String,
        @Field("phone_number") phone: String,
        @Field("voice") voice: Boolean,
        @Field("hcaptcha_token") hcaptchaToken: String
    ): Response<LobbyProto.EnumResponse>

    /**
     * The same /user/BindPhone path also serves requestBindPhoneCode as a GET. This POST carries
     * vcode in the body, while the GET sends location, phone_number and voice in the URL.
     */
    @FormUrlEncoded
    @POST("/user/BindPhone")
    suspend fun bindPhone(
        @Field("location") location: String,
        @Field("phone_number") phone: String,
        @Field("vcode") code: String
    ): Response<LobbyProto.EnumResponse>

    @GET("/user/BindPhone")
    suspend fun requestBindPhoneCode(
        @Query("location") location: String,
        @Query("phone_number") phone: String,
        @Query("voice") voice: Boolean
    ): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("user/BindFacebook")
    suspend fun bindFacebook(@Field("access_token") token: String?): Response<LobbyProto.EnumResponse>

    /**
     * Shares /user/SignUp with signUpWithToken. This variant sends location, phone_number and
     * vcode where the token variant sends identifier, token and account_type. Both send the same
     * device and locale fields.
     */
    @FormUrlEncoded
    @POST("/user/SignUp")
    suspend fun signUpWithPhone(
        @Field("location") location: String,
        @Field("phone_number") phone: String,
        @Field("imei") imei: String,
        @Field("vcode") code: String,
        @Field("nickname") nickname: String,
        @Field("birthday") birthday: Long,
        @Field("language") language: String,
        @Field("carrier") carrier: String,
        @Field("country") country: String,
        @Field("device_name") deviceName: String,
        @Field("timezones") timezones: String
    ): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("/user/SignUp")
    suspend fun signUpWithToken(
        @Field("identifier") identifier: String,
        @Field("token") token: String,
        @Field("account_type") account: Int,
        @Field("imei") imei: String,
        @Field("nickname") nickname: String,
        @Field("birthday") birthday: Long,
        @Field("language") language: String,
        @Field("carrier") carrier: String,
        @Field("country") country: String,
        @Field("device_name") deviceName: String,
        @Field("timezones") timezones: String
    ): Response<LobbyProto.EnumResponse>

    @GET("user/SignUpFinish")
    suspend fun finishSignUp(): Response<LobbyProto.EnumResponse>

    /**
     * Shares /user/Login with loginWithToken. That method sends identifier, token and account_type
     * in place of location, phone_number and vcode, and it has no device_name field.
     */
    @FormUrlEncoded
    @POST("/user/Login")
    suspend fun loginWithPhone(
        @Field("location") location: String,
        @Field("phone_number") phone: String,
        @Field("imei") imei: String,
        @Field("vcode") code: String,
        @Field("timezones") timezones: String,
        @Field("language") language: String,
        @Field("carrier") carrier: String,
        @Field("country") country: String,
        @Field("device_name") deviceName: String
    ): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("/user/Login")
    suspend fun loginWithToken(
        @Field("identifier") identifier: String,
        @Field("token") token: String,
        @Field("account_type") account: Int,
        @Field("imei") imei: String,
        @Field("timezones") timezones: String,
        @Field("language") language: String,
        @Field("carrier") carrier: String,
        @Field("country") country: String
    ): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("/user/Logout")
    suspend fun logout(@Field("logout") logout: String): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("/user/Badge")
    suspend fun updateBadge(@Field("badge") badge: Int): Response<LobbyProto.EnumResponse>

    /**
     * profile_photo and moving_profile_photo are dropped when null, but venue is non-null and
     * always sent.
     */
    @FormUrlEncoded
    @POST("/user/UpdateProfile")
    suspend fun updateMovingProfilePhoto(
        @Field("profile_photo") photo: String?,
        @Field("moving_profile_photo") path: String?,
        @Field("venue") venue: String
    ): Response<LobbyProto.EnumResponse>

    /**
     * Another UpdateProfile variant. Here birthday is non-null, so it is always sent as a decimal
     * Long.
     */
    @FormUrlEncoded
    @POST("/user/UpdateProfile")
    suspend fun updateBirthday(@Field("birthday") birthday: Long): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("/user/UpdateUserHandle")
    suspend fun updateUserHandle(@Field("handle") handle: String?): Response<LobbyProto.EnumResponse>

    /**
     * backend is an integer code, sent next to the same imei field used at login.
     */
    @FormUrlEncoded
    @POST("user/UploadPushToken")
    suspend fun uploadPushToken(
        @Field("token") token: String,
        @Field("imei") imei: String,
        @Field("backend") backend: Int
    ): Response<LobbyProto.EnumResponse>

    @POST("user/Shared")
    suspend fun getSharedItems(): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("user/InviteAmplitude")
    suspend fun inviteAmplitude(
        @Field("amplitude_id") amplitudeId: String,
        @Field("user_id") userId: String,
        @Field("referral_id") referralId: String
    ): Response<LobbyProto.EnumResponse>

    /**
     * GET and POST share user/Appeal. This one reads by group_id in the URL, and submitAppeal
     * posts the appeal text with the group_id.
     */
    @GET("user/Appeal")
    suspend fun getAppeal(@Query("group_id") groupId: String): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("user/Appeal")
    suspend fun submitAppeal(@Field("appeal") appeal: String, @Field("group_id") groupId: String): Response<LobbyProto.EnumResponse>

    @GET("user/ChatMessage")
    suspend fun getChatMessages(@Query("chat_id") otherUserId: String, @Query("last_id") lastId: String, @Query("limit") limit: Int, @Query("forward") forward: Boolean): Response<LobbyProto.MessageList>

    @GET("user/GetChatMessage")
    suspend fun getChatMessage(@Query("chat_id") chatId: String, @Query("message_id") messageId: String): Response<LobbyProto.MQTTResponse>

    /**
     * Shares user/DeleteAccountVerify with confirmAccountDeletion, which sends the same fields
     * minus identifier. Here the value named token goes out under identifier and the value named
     * sms under code, and each is left out when null.
     */
    @FormUrlEncoded
    @POST("user/DeleteAccountVerify")
    suspend fun verifyAccountDeletion(
        @Field("account_type") accountType: Int,
        @Field("code") sms: String?,
        @Field("identifier") token: String?,
        @Field("confirm") confirm: Boolean
    ): Response<LobbyProto.EnumResponse>

    /**
     * voice is sent in the URL as true or false.
     */
    @GET("user/DeleteAccountSendSMS")
    suspend fun sendAccountDeletionSms(@Query("voice") voice: Boolean): Response<LobbyProto.EnumResponse>

    /**
     * The same endpoint as verifyAccountDeletion without identifier. num goes out under the key
     * code and is left out when null.
     */
    @FormUrlEncoded
    @POST("user/DeleteAccountVerify")
    suspend fun confirmAccountDeletion(
        @Field("account_type") accountType: Int,
        @Field("code") num: String?,
        @Field("confirm") confirm: Boolean
    ): Response<LobbyProto.EnumResponse>

    @GET("user/DeviceList")
    suspend fun getDeviceList(): Response<LobbyProto.ClientInfoList>

    /**
     * identifier names the device to log out, taken as a string key.
     */
    @FormUrlEncoded
    @POST("user/DeviceLogout")
    suspend fun logoutDevice(@Field("identifier") identifier: String): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("user/UpdateSchool")
    suspend fun updateSchools(@Field("school_ids") csv: String): Response<LobbyProto.EnumResponse>

    /**
     * Pages by offset and limit, with q as the search text.
     */
    @GET("user/SearchSchool")
    suspend fun searchSchools(@Query("q") q: String, @Query("offset") offset: Int, @Query("limit") limit: Int): Response<LobbyProto.SchoolList>

    /**
     * Pages by the last block timestamp the caller holds, sent as a Long, plus a page size.
     */
    @GET("user/BlockList")
    suspend fun getBlockList(@Query("limit") limit: Int, @Query("last_block_timestamp") lastTimestamp: Long): Response<LobbyProto.UserList>

    /**
     * Uses GET, so user_id and the integer block_type appear in the URL rather than in a body.
     */
    @GET("/user/BlockUser")
    suspend fun blockUser(@Query("user_id") userId: String, @Query("block_type") block: Int): Response<LobbyProto.EnumResponse>

    /**
     * Sends three separate language fields: client_language, language and app_language. foreground
     * is an integer, not a Boolean.
     */
    @FormUrlEncoded
    @POST("/user/UpdateClientInfo")
    suspend fun updateClientInfo(
            @Field("client_language") clientLanguage: String,
            @Field("language") language: String,
            @Field("carrier") carrier: String,
            @Field("country") country: String,
            @Field("timezones") timezones: String,
            @Field("foreground") foreground: Int,
            @Field("device_name") deviceName: String,
            @Field("app_language") appLanguage: String
    ): Response<LobbyProto.EnumResponse>

    /**
     * foreground, voip and is_screensharing are integers rather than Booleans, so callers convert
     * flags themselves. t is a Long, and room_id is non-null and always sent.
     */
    @GET("user/Active")
    suspend fun reportActive(
            @Query("foreground") foreground: Int,
            @Query("voip") voip: Int,
            @Query("t") ts: Long,
            @Query("room_id") roomId: String,
            @Query("is_screensharing") isScreenSharing: Int
    ): Response<LobbyProto.EnumResponse>

    @GET("/user/GetAnnouncement")
    suspend fun getAnnouncement(@Query("read") read: Boolean): Response<LobbyProto.AnnouncementPB>

    @GET("user/GetABTestFlags")
    suspend fun getAbTestFlags(): Response<LobbyProto.EnumResponse>

    /**
     * The only method without a Response wrapper: it returns Unit, so the caller cannot read a
     * status or body from its return value. The parameter intensity is sent as tz.
     */
    @GET("test/ScheduleRouletteCall")
    suspend fun scheduleRouletteCall(@Query("tz") intensity: Int, @Query("ts") ts: Long)

    @GET("room/CheersList")
    suspend fun getCheersList(@Query("user_id") userId: String, @Query("last_id") lastId: String, @Query("limit") limit: Int): Response<LobbyProto.CheersActionList>

    /**
     * Unlike most writes, this one answers with a RollCallPB rather than an EnumResponse.
     */
    @FormUrlEncoded
    @POST("user/AddRollCall")
    suspend fun addRollCall(@Field("roll_call") rollCall: String): Response<LobbyProto.RollCallPB>

    @GET("user/SoundcloudAccessToken")
    suspend fun getSoundcloudAccessToken(): Response<LobbyProto.OAuthPB>

    @FormUrlEncoded
    @POST("user/DeleteRollCall")
    suspend fun deleteRollCall(@Field("roll_call_id") rollCallId: String): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("user/Impression")
    suspend fun sendImpressions(@Field("user_ids") userIds: String): Response<LobbyProto.EnumResponse>

    /**
     * Answers with the UserPB of the accepted user rather than an EnumResponse.
     */
    @FormUrlEncoded
    @POST("follow/AcceptFollowRequest")
    suspend fun acceptFollowRequest(@Field("request_user_id") userId: String): Response<LobbyProto.UserPB>

    /**
     * Pages by offset and limit for the given user_id.
     */
    @GET("follow/FriendList")
    suspend fun getFriendList(@Query("user_id") userId: String, @Query("offset") offset: Int, @Query("limit") limit: Int): Response<LobbyProto.UserList>

    /**
     * Pages by offset and limit. It takes no user id, unlike getFriendList.
     */
    @GET("follow/PendingList")
    suspend fun getPendingFollowRequests(@Query("offset") offset: Int, @Query("limit") limit: Int): Response<LobbyProto.UserList>

    /**
     * The Kotlin Boolean mute is written as true or false next to uid.
     */
    @FormUrlEncoded
    @POST("follow/MuteDailyCall")
    suspend fun muteFollowingDailyCall(@Field("uid") uid: String, @Field("mute") mute: Boolean): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("user/Clipboard")
    suspend fun uploadClipboard(@Field("s") s: String): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("user/DislikeUser")
    suspend fun dislikeUser(@Field("user_id") userId: String): Response<LobbyProto.EnumResponse>

    @GET("user/FiUserRecommend")
    suspend fun getFiUserRecommendations(): Response<LobbyProto.UserList>

    /**
     * Sends a field named logout, the same key that logout() posts.
     */
    @FormUrlEncoded
    @POST("user/ReactivateAccount")
    suspend fun reactivateAccount(@Field("logout") logout: String): Response<LobbyProto.EnumResponse>

    /** Uploads the profile Q&A list, a JSON array of {"q", "a"} objects. */
    @FormUrlEncoded
    @POST("user/UpdateQuestion")
    suspend fun updateQuestion(@Field("question") question: String): Response<LobbyProto.EnumResponse>

    /** The profile questions to choose from, each with its suggested answer. */
    @GET("user/GetQuestionList")
    suspend fun getQuestionList(): Response<LobbyProto.QuestionList>
}
