/*
 * Keeps the login-related flags for the current session and the routines that move server user
 * data into the locally saved current user, or clear per-user state on logout. handleLoginUserInfo
 * and handleActiveUserInfo both change the object returned by UserManager.currentUser() in place,
 * save it through UserManager.saveUser and then post profile events on RxBus. logout does the
 * opposite: it reads the current uid, clears caches, preferences and module state, saves a fresh
 * User and posts LogoutEvent. badge, doSthSuccessLogin, signUpFinish and updateClientInfo each
 * start a coroutine on appScope() and return right away. The flags are plain mutable fields with
 * no locking, so any thread can read or write them.
 */
package com.maverick.base.util.login

import android.os.Message
import app.mapper.ProtoMapper
import app.clicktrack.ClickTimeCache
import app.clicktrack.ClickTracker
import com.googlecode.protobuf.format.JsonFormat
import com.maverick.base.database.entity.User
import com.maverick.base.entity.profile.ChoseSchoolBean
import com.maverick.base.event.ChatTabChangedEvent
import com.maverick.base.kotlin_ext.appScope
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.ChatThreadModule
import com.maverick.base.modules.CommonModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.MemoryModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.SnapUIModule
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.mqtt.log
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.UserManager
import app.event.HeadRefreshEvent
import app.event.LogoutEvent
import app.event.UpdateProfileEvent
import language.LanguageSwitcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Response
import signup.SignupManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Kotlin runs the init block once, on the first access to any member of this object, so the
 * chat-tab subscription exists only after LoginUtil has been touched.
 */
object LoginUtil {

    @JvmField
    var loginType = 0

    @JvmField
    var justLoggedIn: Boolean = false

    @JvmField
    var isLoggingIn: Boolean = false

    /** Set when a sign-up has just finished, before the login that follows it completes. */
    @JvmField
    var pendingFlag: Boolean = false

    @JvmField
    var loginRetryCount = 0

    @JvmField
    var lastLoginTime = 0L

    @JvmField
    val TAG: String = javaClass.simpleName

    init {
        // The Disposable returned by subscribe is not stored, so this object keeps no handle to
        // stop the subscription.
        RxBus.getInstance().toObservable(ChatTabChangedEvent::class.java).subscribe(UnreadCountConsumer.INSTANCE)
    }

    @JvmStatic
    fun hasApiToken(): Boolean = !UserManager.currentUser().apiToken.isBlank()

    /**
     * A blank uid is rejected before the comparison, so two blank ids are never reported as the
     * same user.
     */
    @JvmStatic
    fun isCurrentUser(uid: String): Boolean {
        return !uid.isBlank() && uid == getCurrentUid()
    }

    /**
     * The Job is returned so the caller can cancel or join the badge work; the function itself
     * does not wait for it.
     */
    fun badge(): Job = appScope().launch(block = LoginUtilBadgeClosure())

    fun doSthSuccessLogin(type: Int, true_login_for_has_account_log: Boolean = true) {
        // Starts the work and returns at once, without waiting for it; callers that pass only type
        // get true for the second flag.
        appScope().launch(block = LoginUtilDoSthSuccessLoginClosure(true_login_for_has_account_log, type))
    }

    /**
     * Refreshes the subset of profile fields that can change while the user is active, such as
     * public video, privacy, usage and profile photo, without touching ids or tokens the way
     * handleLoginUserInfo does.
     */
    fun handleActiveUserInfo(userPB: LobbyProto.UserPB) {
        val user = UserManager.currentUser()
        user.publicVideoEnabled = userPB.enablePublicVideo.enable
        user.publicVideoShown = userPB.enablePublicVideo.show
        user.publicVideoReason = userPB.enablePublicVideo.reason
        user.privacySettings = userPB.privacySettings
        user.partiesMissed = userPB.partiesMissed
        user.lockMySelf = userPB.lockMyself
        user.isPopUpPartyCalled = userPB.isPopUpPartyCalled
        user.isDefaultPfp = userPB.isDefaultPfp
        user.friendCount = userPB.friendsCount
        user.rouletteTimestamp = userPB.rouletteTimestamp
        user.currentMonthUsage = userPB.currentMonthUsage
        user.totalMonthUsage = userPB.totalMonthlyUsage
        user.movingProfilePhoto = userPB.movingProfilePhoto
        user.smallMovingProfilePhoto = userPB.smallMovingProfilePhoto
        // When the proto has no premium message, the badge and expiry already stored are kept, not
        // cleared.
        if (userPB.hasPremium()) {
            user.premiumBadge = ProtoMapper.toLobbyBadgeJson(userPB.premium.badge)
            user.premiumExpireAt = userPB.premium.expireAt.toLong()
        }

        LogUtil.info(TAG, "handleActiveUserInfo()----    userId = ${user.uid}")

        UserManager.saveUser(user)
        // The save comes before this post, so a subscriber that reloads the user reads the new
        // values.
        RxBus.getInstance().post(UpdateProfileEvent(0))
    }

    /**
     * Nothing happens when the body or its user is null. Type 3 also sets justLoggedIn. Type 2
     * skips the MQTT and token fields and is the only type that copies isPopUpPartyCalled.
     */
    fun handleLoginUserInfo(response: Response<LobbyProto.EnumResponse>, type: Int) {
        log(type, "loginResponse  SUCCESS  handleLoginUserInfo  type = ", TAG)

        // If oauth is null, the code below stores an empty access token, refresh token and
        // clientId, and an expireAt of 0, for every type except 2.
        val oauth = response.body()?.oauth

        response.body()?.user?.let { user ->
            val u = UserManager.currentUser()
            if (type == 3) {
                // Nothing in this object sets justLoggedIn back to false.
                justLoggedIn = true
            }
            // Inside apply, this is the proto's value, which is assigned to the stored user and
            // logged.
            user.uid.apply {
                u.uid = this
                LogUtil.info(TAG, "updateLoginUserInfo()----    userId = ${u.uid}")
            }
            user.username.apply {
                u.username = this
                LogUtil.info(TAG, "updateLoginUserInfo()----    userName = ${u.username}")
            }
            user.profilePhoto.apply {
                u.profilePhoto = this
                LogUtil.info(TAG, "updateLoginUserInfo()----    profilePhoto = ${u.profilePhoto}")
            }
            user.nickname.apply {
                u.nickname = this
                LogUtil.info(TAG, "updateLoginUserInfo()----    nickName = ${u.nickname}")
            }
            user.usernameQuota.apply {
                u.usernameQuota = this
                LogUtil.info(TAG, "updateLoginUserInfo()----    usernameQuota = ${u.usernameQuota}")
            }
            // Type 2 keeps the existing connection and token data.
            if (2 != type) {
                user.mqttClientId.apply {
                    u.mqttClientId = this
                    LogUtil.info(
                        TAG,
                        "updateLoginUserInfo()----    mqttClientId = ${u.mqttClientId}"
                    )
                }
                user.authToken.apply {
                    u.authToken = this
                }
                u.accessToken = oauth?.accessToken ?: ""
                u.expireAt = oauth?.expireAt ?: 0
                u.refreshToken = oauth?.refreshToken ?: ""
                u.clientId = oauth?.clientInfo?.clientId ?: ""
                // clientInfoStr changes only when clientInfo is present. With oauth present but no
                // clientInfo, clientId becomes "" while the old clientInfoStr is kept.
                oauth?.clientInfo?.let {
                    u.clientInfoStr = JsonFormat().printToString(it)
                }
                LogUtil.info(
                    TAG,
                    "updateLoginUserInfo()----    clientInfoStr = ${u.clientInfoStr}"
                )
                LogUtil.info(TAG, "updateLoginUserInfo()----    clientId = ${u.clientId}")
            }
            user.birthday.let {
                u.birthday = user.birthday
                LogUtil.info(TAG, "updateLoginUserInfo()----    birth = ${u.birthday}")
            }
            user.gender.let { u.gender = user.gender }
            user.briefIntro.let {
                u.briefIntro = it
                LogUtil.info(TAG, "updateLoginUserInfo()----    briefWord = ${u.briefIntro}")
            }
            user.phoneNumber.let { u.phoneNumber = it }
            user.followerCount.let { u.followerCount = it }
            user.followeeCount.let { u.followeeCount = it }
            u.visitorCount = user.visitorCount
            u.autoIncrement = user.autoIncrement
            u.unreadProfileChat = user.unreadProfileChat
            u.isInstagramConnected = user.isInstagram
            u.instagramName = user.instagramInfo.username
            u.instagramId = user.instagramInfo.instagramId
            u.isInstagramRefresh = user.isInstagramRefresh
            u.isConnectFacebook = user.isFacebook
            u.flag = user.flag
            u.loginFlag = user.loginFlag
            u.pictures = user.picturesList

            u.banType = user.banLevel

            FlagUtils.logInputFlags(user.flag)

            // Only the first entry the map iterates is kept. An empty map stores Pair("", "").
            u.gameUsernames = user.usernameMapMap.entries.firstOrNull()?.let {
                Pair(it.key, it.value)
            } ?: Pair("", "")

            u.totalChatDuration = user.totalChatDuration

            LanguageSwitcher.saveFacebookName(user.facebookName)

            u.handle = user.handle
            LogUtil.info(TAG, "updateLoginUserInfo()----    handle = ${u.handle}")
            u.needVerifyPhoneNum = user.phoneNumberVerifyNeeded
            u.updateBirthdayAvailable = user.birthdayUpdateAvailableAt
            u.disableCalled = user.disableCalled
            // Besides copying fields, this step and the getFavSticker call below reach into other
            // modules while the user is still being filled in.
            HomeModule.getService().setAuthorFaceBook(user.isFacebook)
            u.historyPrivacy = user.historyPrivacy
            u.birthdayResetNeeded = user.birthdayResetNeeded
            CommonModule.getService().getFavSticker()
            u.lobbyBadgeList = ProtoMapper.toLobbyBadgeListJson(user.badgesList)
            LogUtil.info(TAG, "updateLoginUserInfo()----    lobbyBadgeList = ${u.lobbyBadgeList}")

            u.isAuthentication = user.isAuthentication
            u.authenticationDesc = user.authenticationDesc

            // Each school proto becomes a ChoseSchoolBean, and the list is saved as a JSON string.
            // With no schools, the JSON of an empty list is stored.
            u.schoolList = JsonUtils.toJson(arrayListOf<ChoseSchoolBean>().apply {
                user.schoolList.schoolsList.forEach {
                    add(
                        ChoseSchoolBean(
                            it.city,
                            it.name,
                            it.schoolId,
                            it.schoolType,
                            it.state
                        )
                    )
                }
            })
            u.isCanSetSchool = user.isSetSchool

            u.blockCount = user.blockCount
            u.timestamp = user.timestamp

            u.pushSettings = user.pushSettings
            u.mute = user.mute
            u.pushTokenStatus = user.pushTokenStatusValue

            u.blockedMe = user.blockedMe
            u.privacySettings = user.privacySettings
            user.hangoutInvite.let {
                u.hangoutInviteType = it.type
                u.hangoutInviteId = it.hangoutInviteId
            }
            u.lastHangOutTime = user.lastHangoutTime
            u.campusEnabled = user.campusEnabled

            u.publicVideoEnabled = user.enablePublicVideo.enable
            u.publicVideoShown = user.enablePublicVideo.show
            u.publicVideoReason = user.enablePublicVideo.reason
            u.partiesMissed = user.partiesMissed

            // Without a cheers message, the previous cheerNum stays.
            if (user.hasCheers()) {
                u.cheerNum = user.cheers.cheers
            }
            u.lockMySelf = user.lockMyself
            if (2 == type) {
                u.isPopUpPartyCalled = user.isPopUpPartyCalled
            }
            u.isDefaultPfp = user.isDefaultPfp
            u.dateJoined = user.dateJoined
            u.friendCount = user.friendsCount

            u.rouletteTimestamp = user.rouletteTimestamp
            u.currentMonthUsage = user.currentMonthUsage
            u.totalMonthUsage = user.totalMonthlyUsage

            u.movingProfilePhoto = user.getMovingProfilePhoto()
            u.smallMovingProfilePhoto = user.getSmallMovingProfilePhoto()
            if (user.hasPremium()) {
                u.premiumBadge = ProtoMapper.toLobbyBadgeJson(user.premium.badge)
                u.premiumExpireAt = user.premium.expireAt.toLong()
            }
            LogUtil.info(
                TAG,
                "updateLoginUserInfo()----    movingProfilePhoto = ${u.movingProfilePhoto}  &&  smallMovingProfilePhoto = ${u.smallMovingProfilePhoto}  &&  premiumExpireAt = ${u.premiumExpireAt}"
            )

            // The save comes before the streak update and the events, so HeadRefreshEvent carries
            // the user just saved, read back through currentUser().
            UserManager.saveUser(u)
            CommonModule.getService().updateMyOpenAppStreak(user)

            RxBus.getInstance().post(HeadRefreshEvent(UserManager.currentUser()))
            RxBus.getInstance().post(UpdateProfileEvent(0))
            // Stores the username quota in preferences as well, under the key
            // "user_name_modify_num".
            AppPrefs.putInt("user_name_modify_num", u.usernameQuota)
        }
    }

    fun getCurrentUid(): String = UserManager.currentUser().uid

    /**
     * Order matters: the current uid is read twice, once for LAST_LOGIN_UID and once for lastUid,
     * before saveUser(User()) replaces the user. Moving that save earlier would record the new
     * empty user's uid instead.
     */
    fun logout() {
        StringUtils.isReady = false
        LoginPreferences.setUserRegister(false)

        val handler = AppMqttClient.handler
        // Queues message code 2 on the MQTT client's handler. sendMessage returns without waiting,
        // so the handler processes it later on its own looper.
        handler.sendMessage(Message.obtain(handler, 2))
        RoomModule.getService().leaveRoom(false)

        AppUserManager.usersCache.clear()
        // The observer is removed before repository is set to null. After the null assignment, the
        // safe call would find nothing to remove from.
        AppUserManager.repository?.users?.removeObserver(AppUserManager.usersLiveData)
        AppUserManager.repository = null

        ChatThreadModule.getService().getChatThreadAction().reset()

        SignupManager.signupReported = false
        SignupManager.signupUri = null
        UserPropertyAmp.lastUserInfoReportTime = 0L

        AppPrefs.putString("key_pref_" + "LAST_LOGIN_UID", UserManager.currentUser().uid)
        LoginPreferences.clearLoginState()
        LoginPreferences.setSavedAccount("")
        LoginPreferences.setSavedEmail("")
        LoginPreferences.setSavedPhone("")
        LoginPreferences.setSavedRegion("")

        AppPrefs.setSoundCloudTokenFetched(false)
        AppPrefs.setLoginExtra("")

        // The existing map is cleared first, so any code still holding the old instance sees it
        // empty, and then the field gets a fresh instance.
        ClickTracker.clickTimes.clear()
        ClickTracker.clickTimes = ConcurrentHashMap()
        ClickTimeCache.clickTimes.clear()
        ContactsManager.clear()
        CommonModule.getService().onLogoutReset()

        SnapUIModule.getService().resetSnapDownloadManager()
        SnapUIModule.getService().resetReadPeekManager()

        UserManager.lastUid = UserManager.currentUser().uid
        // A fresh User replaces the saved one, which clears tokens and profile fields; hasApiToken
        // then depends on what User() puts in apiToken.
        UserManager.saveUser(User())

        // Sticky events are removed first so later subscribers do not get the previous session's
        // state. LogoutEvent is sent with post, not as a sticky event.
        RxBus.getInstance().removeAllStickyEvents()
        RxBus.getInstance().post(LogoutEvent())
        HomeModule.getService().clearRollCallCache()
        GroupModule.getService().popupPartyManagerReset()
        MemoryModule.getService().clearMemory()
    }

    fun signUpFinish() {
        // runCatching only catches an exception thrown while launching. An exception thrown inside
        // the coroutine body goes to the scope's handling, not to this call.
        runCatching {
            appScope().launch(block = LoginUtilSignUpFinishClosure1x1())
        }
    }

    /**
     * Returns the launched Job, so a caller can wait for the client-info update or cancel it. The
     * three arguments are passed to the coroutine unchanged.
     */
    fun updateClientInfo(foreground: Int, syncType: Int, handleResponse: Boolean): Job {
        return appScope().launch(block = LoginUtilUpdateClientInfoClosure(foreground, syncType, handleResponse))
    }
}
