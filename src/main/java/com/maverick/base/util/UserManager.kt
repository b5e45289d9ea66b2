package com.maverick.base.util

import android.content.Context
import app.chat.toUserPb
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.maverick.base.database.entity.User
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.LoginModule
import com.maverick.base.modules.login.ILoginProvider
import com.maverick.base.proto.LobbyProto

/**
 * Keeps the signed-in user (with its tokens and client id) in memory and in the app preferences
 * (AppPrefs), so the session survives a restart. A logged-out state is an empty User() with a blank
 * uid. Uid checks never match a blank uid.
 */
object UserManager {

    /** Preference key of the persisted build-type token read by the settings logout. */
    const val PREFS_BUILD_TYPE_TOKEN = "key_pref_BUILD_TYPE_TOKEN"

    private const val PREFS_CURRENT_USER = "key_pref_CURRENT_USER"

    /**
     * Relationship values of a cached user: 2 = following, 3 = friends (mutual follow).
     */
    private const val RELATIONSHIP_FOLLOWING = 2
    private const val RELATIONSHIP_FRIEND = 3

    /** userType of the app's own special (official) accounts. */
    private const val USER_TYPE_SPECIAL = 1

    /**
     * Only the user's own fields are stored; the lists filled for profile screens (mutual friends,
     * mutual games as protos) are left out.
     */
    private val userGson: Gson = GsonBuilder()
        .setExclusionStrategies(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean {
                return f.declaringClass == User::class.java &&
                    (f.name == "mutualFriends" || f.name == "mutualGames")
            }

            override fun shouldSkipClass(clazz: Class<*>): Boolean = false
        })
        .create()

    private val lock = Any()

    @Volatile
    private var cached: User? = null

    /** Uid of the user that was signed in before the last logout. */
    @JvmStatic
    var lastUid: String = ""

    /** Banner image of the user's memories list, set when the memories are loaded. */
    @JvmStatic
    var memoryBanner: String = ""

    // ---- the current user ----

    @JvmStatic
    fun getCurrentUser(): User {
        cached?.let { return it }
        synchronized(lock) {
            cached?.let { return it }
            val loaded = load()
            cached = loaded
            return loaded
        }
    }

    private fun load(): User {
        val json = AppPrefs.getString(PREFS_CURRENT_USER, "")
        if (json.isBlank()) {
            return User()
        }
        return runCatching { userGson.fromJson(json, User::class.java) }.getOrNull() ?: User()
    }

    /**
     * Replaces the current user and writes it to the preferences. Saving User() logs out.
     */
    @JvmStatic
    fun saveUser(user: User) {
        synchronized(lock) {
            cached = user
            AppPrefs.putString(PREFS_CURRENT_USER, userGson.toJson(user))
        }
    }

    @JvmStatic
    fun updateUser(user: User) = saveUser(user)

    @JvmStatic
    fun updateCurrentUser(user: User) = saveUser(user)

    @JvmStatic
    fun saveCurrentUser(user: User) = saveUser(user)

    /**
     * Drops the in-memory copy, so the next read comes from the stored user.
     */
    @JvmStatic
    fun refreshUserInfo() {
        synchronized(lock) {
            cached = null
        }
    }

    @get:JvmName("currentUserValue")
    val currentUser: User
        get() = getCurrentUser()

    @get:JvmName("userValue")
    val user: User
        get() = getCurrentUser()

    @get:JvmName("userInfoValue")
    val userInfo: User
        get() = getCurrentUser()

    @get:JvmName("loginUserValue")
    val loginUser: User
        get() = getCurrentUser()

    val current: User
        get() = getCurrentUser()

    val cachedUser: User
        get() = getCurrentUser()

    /** The manager itself, for callers that reach its members through an instance. */
    @get:JvmName("instanceValue")
    val instance: UserManager
        get() = this

    @JvmStatic
    fun currentUser(): User = getCurrentUser()

    @JvmStatic
    fun getUser(): User = getCurrentUser()

    @JvmStatic
    fun getLoginUser(): User = getCurrentUser()

    @JvmStatic
    fun getInstance(): User = getCurrentUser()

    @JvmStatic
    fun getActiveUser(): User = getCurrentUser()

    @JvmStatic
    fun getMe(): User = getCurrentUser()

    @JvmStatic
    fun getMyUser(): User = getCurrentUser()

    @JvmStatic
    fun getUserInfo(): User = getCurrentUser()

    @JvmStatic
    fun requireUser(): User = getCurrentUser()

    @JvmStatic
    fun get(): User = getCurrentUser()

    @JvmStatic
    fun current(): User = getCurrentUser()

    @JvmStatic
    fun currentAccount(): User = getCurrentUser()

    /** The signed-in user with its tokens (accessToken, refreshToken, expireAt). */
    @JvmStatic
    fun getAccount(): User = getCurrentUser()

    @JvmStatic
    fun getCurrentUserPB(): LobbyProto.UserPB = getCurrentUser().toUserPb()

    // ---- ids ----

    @get:JvmName("userIdValue")
    val userId: String
        get() = getCurrentUser().uid

    @get:JvmName("currentUserIdValue")
    val currentUserId: String
        get() = getCurrentUser().uid

    val loginUserId: String
        get() = getCurrentUser().uid

    @JvmStatic
    fun getUserId(): String = getCurrentUser().uid

    @JvmStatic
    fun getUid(): String = getCurrentUser().uid

    @JvmStatic
    fun getCurrentUid(): String = getCurrentUser().uid

    @JvmStatic
    fun currentUid(): String = getCurrentUser().uid

    @JvmStatic
    fun currentUserId(): String = getCurrentUser().uid

    @JvmStatic
    fun getCurrentUserId(): String = getCurrentUser().uid

    @JvmStatic
    fun getMyUserId(): String = getCurrentUser().uid

    /** The RTC (voice channel) uid of the signed-in user: its autoIncrement number. */
    @JvmStatic
    fun getMyUid(): Long = getCurrentUser().autoIncrement

    @JvmStatic
    fun getMyRtcUid(): Long = getCurrentUser().autoIncrement

    @JvmStatic
    fun myRtcUid(): Long = getCurrentUser().autoIncrement

    @JvmStatic
    fun getRtcUid(): Long = getCurrentUser().autoIncrement

    @JvmStatic
    fun getVoipId(): Long = getCurrentUser().autoIncrement

    @get:JvmName("clientIdValue")
    val clientId: String
        get() = getCurrentUser().myClientId

    @JvmStatic
    fun getClientId(): String = getCurrentUser().myClientId

    @JvmStatic
    fun getMqttClientId(): String = getCurrentUser().myClientId

    @JvmStatic
    fun currentClientId(): String = getCurrentUser().myClientId

    /** True when the client id is this device's session (events meant for this client). */
    @JvmStatic
    fun isValidClientId(clientId: String?): Boolean {
        val mine = getCurrentUser().myClientId
        return !clientId.isNullOrBlank() && clientId == mine
    }

    // ---- photo ----

    @get:JvmName("avatarUrlValue")
    val avatarUrl: String
        get() = getCurrentUser().profilePhoto

    @JvmStatic
    fun avatarUrl(): String = getCurrentUser().profilePhoto

    @JvmStatic
    fun getAvatarUrl(): String = getCurrentUser().profilePhoto

    @JvmStatic
    fun getAvatarKey(): String = getCurrentUser().profilePhoto

    @JvmStatic
    fun getProfilePhoto(): String = getCurrentUser().profilePhoto

    /** The photo to show for the signed-in user (animated one for premium users). */
    @JvmStatic
    fun getMyProfilePhoto(): String = getCurrentUser().userProfilePhoto

    @JvmStatic
    fun currentUserProfilePhoto(): String = getCurrentUser().userProfilePhoto

    // ---- is this uid me ----

    @JvmStatic
    fun isCurrentUser(uid: String?): Boolean {
        if (uid.isNullOrBlank()) {
            return false
        }
        return uid == getCurrentUser().uid
    }

    @JvmStatic
    fun isMe(uid: String?): Boolean = isCurrentUser(uid)

    @JvmStatic
    fun isSelf(uid: String?): Boolean = isCurrentUser(uid)

    @JvmStatic
    fun isMyself(uid: String?): Boolean = isCurrentUser(uid)

    @JvmStatic
    fun isCurrentUserId(uid: String?): Boolean = isCurrentUser(uid)

    @JvmStatic
    fun isMyUserId(uid: String?): Boolean = isCurrentUser(uid)

    @JvmStatic
    fun isCachedUser(uid: String?): Boolean = isCurrentUser(uid)

    /** A non-blank uid of somebody other than the signed-in user. */
    @JvmStatic
    fun isOtherUser(uid: String?): Boolean = !uid.isNullOrBlank() && !isCurrentUser(uid)

    @JvmStatic
    fun isNotCurrentUser(uid: String?): Boolean = isOtherUser(uid)

    @JvmStatic
    fun isNotMe(uid: String?): Boolean = isOtherUser(uid)

    @JvmStatic
    fun isValidUid(uid: String?): Boolean = isOtherUser(uid)

    @JvmStatic
    fun isValidUser(uid: String?): Boolean = isOtherUser(uid)

    @JvmStatic
    fun checkUid(uid: String?): Boolean = isOtherUser(uid)

    @JvmStatic
    fun isAllowed(uid: String?): Boolean = isOtherUser(uid)

    @JvmStatic
    fun isUnableCallUser(uid: String?): Boolean = isOtherUser(uid)

    /** True when the room id of a chat reference is blank. */
    @JvmStatic
    fun checkRoomId(roomId: String?): Boolean = roomId.isNullOrBlank()

    // ---- relations to other users (from the user cache) ----

    private fun relationshipOf(uid: String?): Int {
        if (uid.isNullOrBlank()) {
            return 0
        }
        return AppUserManager.getCachedUser(uid)?.relationship ?: 0
    }

    @JvmStatic
    fun isFriend(uid: String?): Boolean =
        isOtherUser(uid) && relationshipOf(uid) == RELATIONSHIP_FRIEND

    @JvmStatic
    fun isFollowing(uid: String?): Boolean {
        if (!isOtherUser(uid)) {
            return false
        }
        val relationship = relationshipOf(uid)
        return relationship == RELATIONSHIP_FOLLOWING || relationship == RELATIONSHIP_FRIEND
    }

    @JvmStatic
    fun canFollow(uid: String?): Boolean = isOtherUser(uid) && !isFollowing(uid)

    @JvmStatic
    fun isSpecialUserId(uid: String?): Boolean {
        if (uid.isNullOrBlank()) {
            return false
        }
        return AppUserManager.getCachedUser(uid)?.userType == USER_TYPE_SPECIAL
    }

    @JvmStatic
    fun isSpecialAccount(uid: String?): Boolean = isSpecialUserId(uid)

    // ---- state of the signed-in user ----

    /** Signed in: the user has an API token. */
    @JvmStatic
    fun isLoggedIn(): Boolean = getCurrentUser().apiToken.isNotBlank()

    /**
     * Login gate before an action: when the account still has to verify a phone number or reset
     * its birthday, the matching login screen is opened and true is returned, so the caller stops.
     */
    @JvmStatic
    fun isLoggedIn(context: Context): Boolean {
        val user = getCurrentUser()
        if (user.phoneNumber.isNullOrBlank() && user.needVerifyPhoneNum) {
            LoginModule.service.launchLoginVerifyPhone(context, ILoginProvider.LOGIN_VERIFY_FROM_DEFAULT)
            return true
        }
        if (user.birthdayResetNeeded) {
            LoginModule.service.launchLoginSetBirth(context, ILoginProvider.SETTING_BIRTHDAY_FROM_NEED_SETTING)
            return true
        }
        return false
    }

    @JvmStatic
    fun isLogin(context: Context): Boolean = isLoggedIn(context)

    @JvmStatic
    fun isUserLoggedIn(context: Context): Boolean = isLoggedIn(context)

    @JvmStatic
    fun isGuest(context: Context): Boolean = isLoggedIn(context)

    @JvmStatic
    fun isTeenagerModeOn(context: Context): Boolean = isLoggedIn(context)

    /** A banned account (ban levels 1 and 2). */
    @JvmStatic
    fun isBlocked(context: Context): Boolean = getCurrentUser().isBanned()

    @JvmStatic
    fun isPremium(): Boolean = getCurrentUser().isPremiumUser

    @JvmStatic
    fun isPremiumUser(): Boolean = getCurrentUser().isPremiumUser

    @JvmStatic
    fun isVideoCallEnabled(): Boolean = getCurrentUser().publicVideoEnabled

    @JvmStatic
    fun isPhoneNumberEmpty(): Boolean = getCurrentUser().phoneNumber.isNullOrBlank()

    @JvmStatic
    fun isPhoneBound(): Boolean = !isPhoneNumberEmpty()

    @JvmStatic
    fun hasBindPhone(): Boolean = !isPhoneNumberEmpty()

    /** The profile red point asks the user to bind a phone number. */
    @JvmStatic
    fun shouldShowProfileRedPoint(): Boolean = isPhoneNumberEmpty()

    @JvmStatic
    fun hasProfileRedPoint(): Boolean = isPhoneNumberEmpty()

    /** Profile with a real photo and a phone number. */
    val isMyProfilePerfect: Boolean
        get() {
            val user = getCurrentUser()
            return !user.isDefaultPfp && !user.phoneNumber.isNullOrBlank()
        }

    // ---- school ----

    @JvmStatic
    fun isSchoolFeatureEnabled(): Boolean = getCurrentUser().campusEnabled

    @JvmStatic
    fun isFindSchoolEnabled(): Boolean = getCurrentUser().campusEnabled

    @JvmStatic
    fun isSchoolEnabled(): Boolean = getCurrentUser().campusEnabled

    @JvmStatic
    fun canSetSchool(): Boolean = getCurrentUser().isCanSetSchool

    /** No school stored: schoolList is the JSON of a list and may be missing or "[]". */
    @JvmStatic
    fun isSchoolListEmpty(): Boolean {
        val schools = getCurrentUser().schoolList
        return schools.isNullOrBlank() || schools.trim() == "[]"
    }

    @JvmStatic
    fun isSchoolUnset(): Boolean = isSchoolListEmpty()

    @JvmStatic
    fun needsSchoolInfo(): Boolean = canSetSchool() && isSchoolListEmpty()

    // ---- updates ----

    @JvmStatic
    fun setPrivacySettings(privacySettings: Int) {
        val user = getCurrentUser()
        user.privacySettings = privacySettings
        saveUser(user)
    }

    @JvmStatic
    fun savePrivacySettings(privacySettings: Int) = setPrivacySettings(privacySettings)

    @JvmStatic
    fun updatePrivacySettings(privacySettings: Int) = setPrivacySettings(privacySettings)

    /** Stores new tokens and the client id of this session. */
    @JvmStatic
    fun saveOAuth(oauth: LobbyProto.OAuthPB): User {
        synchronized(lock) {
            val user = getCurrentUser()
            user.accessToken = oauth.accessToken
            user.refreshToken = oauth.refreshToken
            user.expireAt = oauth.expireAt
            if (oauth.hasClientInfo()) {
                user.clientId = oauth.clientInfo.clientId
            }
            saveUser(user)
            return user
        }
    }
    // ---- added for further callers ----

    @JvmStatic
    fun isSelfUid(uid: String?): Boolean = isCurrentUser(uid)

    @JvmStatic
    fun isOtherUid(uid: String?): Boolean = isOtherUser(uid)

    @JvmStatic
    fun isFollowed(uid: String?): Boolean = isFollowing(uid)

    /** The signed-in user, whose flags tell the account's restrictions (isBannedPublicActivity). */
    @JvmStatic
    fun getAccountStatus(): User = getCurrentUser()

    /** Records for the signed-in user whether the own profile has a bio (false shows the set-bio prompt). */
    @JvmStatic
    fun setShowBioTip(hasBio: Boolean) {
        AppPrefs.putBoolean("profile_has_bio_" + getCurrentUser().uid, hasBio)
    }

    /** Records for the signed-in user whether profile questions are answered; [from] is logged. */
    @JvmStatic
    fun setHasQuestion(hasQuestion: Boolean, from: String) {
        LogUtil.info("UserManager", "${from}hasQuestion = $hasQuestion")
        AppPrefs.putBoolean("profile_has_question_" + getCurrentUser().uid, hasQuestion)
    }
}
