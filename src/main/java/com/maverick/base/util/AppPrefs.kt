/*
 * Serves preferences to the rest of the app: most getters and setters forward to ContactUtil,
 * while removing a string and reading a long go straight to the MMKV store that store() opens.
 * Per-user values are kept under the key plus the signed-in user's uid, which is read from
 * UserManager on every call, so they follow whichever account is signed in at that moment. MMKV
 * has to be initialized (AppInitializer does this) before any member is used.
 */
package com.maverick.base.util

import android.preference.PreferenceManager
import android.util.Size
import com.maverick.base.entity.ABTestFlag
import com.maverick.base.entity.HomeMayKnowShowTime
import com.maverick.base.proto.LobbyProto
import com.tencent.mmkv.MMKV

/**
 * App preferences. They live in the same MMKV store as ContactUtil (named after the default
 * shared preferences file, into which MainApplication migrates the old preferences), and the
 * named settings below read and write ContactUtil's keys. Keys with the uid in them belong to the
 * signed-in user.
 */
object AppPrefs {

    /**
     * The store is looked up again on each call. Its name is the one Android gives the default
     * shared preferences file, so it matches the file the old preferences were migrated from.
     */
    private fun store(): MMKV =
        MMKV.mmkvWithID(PreferenceManager.getDefaultSharedPreferencesName(AppContext.context))

    // ---- plain values ----

    @JvmStatic
    fun getString(key: String, defVal: String? = null): String = ContactUtil.getString(key, defVal)

    /** A null value removes the key. */
    @JvmStatic
    fun putString(key: String, value: String?) {
        // Removal is done on the store directly because nothing in ContactUtil is called for it;
        // any non-null value, an empty string included, is handed to ContactUtil and stored.
        if (value == null) {
            store().removeValueForKey(key)
        } else {
            ContactUtil.putString(key, value)
        }
    }

    /**
     * getBool and getBoolean are the same read; both forward to ContactUtil.getBool.
     */
    @JvmStatic
    fun getBool(key: String, defVal: Boolean): Boolean = ContactUtil.getBool(key, defVal)

    @JvmStatic
    fun getBoolean(key: String, defVal: Boolean): Boolean = ContactUtil.getBool(key, defVal)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = ContactUtil.putBoolean(key, value)

    @JvmStatic
    fun getInt(key: String, defVal: Int): Int = ContactUtil.getInt(key, defVal)

    @JvmStatic
    fun putInt(key: String, value: Int) = ContactUtil.putInt(key, value)

    /** A missing key reads as defVal (0 unless given). */
    @JvmStatic
    @JvmOverloads
    fun getLong(key: String, defVal: Long = 0L): Long = store().decodeLong(key, defVal)

    /**
     * Writes go through ContactUtil while getLong reads the store directly, so a value written
     * here is read back only as long as both use the same MMKV file.
     */
    @JvmStatic
    fun putLong(key: String, value: Long) = ContactUtil.putLong(key, value)

    @JvmStatic
    fun putFloat(key: String, value: Float) = ContactUtil.putFloat(key, value)

    // ---- the signed-in user's uid, for per-user keys ----

    @JvmStatic
    fun getUid(): String = UserManager.getCurrentUser().uid

    /**
     * getUid2, getUserId, currentUid, uid and uid2 are all the same lookup; none of them caches
     * the uid.
     */
    @JvmStatic
    fun getUid2(): String = getUid()

    @JvmStatic
    fun getUserId(): String = getUid()

    @JvmStatic
    fun currentUid(): String = getUid()

    /**
     * The JvmName gives Java callers getter names that do not clash with the static getUid().
     */
    @get:JvmName("uidValue")
    val uid: String
        get() = getUid()

    @get:JvmName("uid2Value")
    val uid2: String
        get() = getUid()

    /** Reads a long stored under key + uid of the signed-in user. */
    @JvmStatic
    fun userKeyHash(key: String): Long = getLong(key + getUid())

    /**
     * Writes the counterpart of userKeyHash: with key "seen" and uid "42" the value is stored
     * under "seen42".
     */
    @JvmStatic
    fun putUserLong(key: String, value: Long) = putLong(key + getUid(), value)

    // ---- named settings ----

    /** The A/B test flags of the signed-in user (isSignupPfp and the like). */
    @JvmStatic
    fun getInstance(): ABTestFlag = ContactUtil.getAbTestFlag()

    @JvmStatic
    fun getAbTestFlag(): ABTestFlag = ContactUtil.getAbTestFlag()

    @JvmStatic
    fun getAbTestFlagGlobal(): ABTestFlag = ContactUtil.getAbTestFlagGlobal()

    @JvmStatic
    fun isIgVoiceOn(): Boolean = ContactUtil.isIgVoiceOn()

    @JvmStatic
    fun isAnnouncementShown(identifier: String): Boolean = ContactUtil.isAnnouncementShown(identifier)

    @JvmStatic
    fun setAnnouncementShown(identifier: String, shown: Boolean) =
        ContactUtil.setAnnouncementShown(identifier, shown)

    @JvmStatic
    fun getAnnouncementIdentifier(): String = ContactUtil.getAnnouncementIdentifier()

    @JvmStatic
    fun setAnnouncementIdentifier(identifier: String) = ContactUtil.setAnnouncementIdentifier(identifier)

    @JvmStatic
    fun setNeedShowFacebook(need: Boolean) = ContactUtil.setNeedShowFacebook(need)

    @JvmStatic
    fun isGroupApplyExpired(groupId: String): Boolean = ContactUtil.isGroupApplyExpired(groupId)

    /** A group can be applied to again once the last request has expired. */
    @JvmStatic
    fun canApplyToGroup(groupId: String): Boolean = ContactUtil.isGroupApplyExpired(groupId)

    @JvmStatic
    fun isNeedShowContact(): Boolean = ContactUtil.isNeedShowContact()

    /**
     * Same flag as isNeedShowContact.
     */
    @JvmStatic
    fun canShowConnectContact(): Boolean = ContactUtil.isNeedShowContact()

    @JvmStatic
    fun setContactsNeedShow(isNeed: Boolean) = ContactUtil.setContactsNeedShow(isNeed)

    @JvmStatic
    fun setSoundCloudTokenFetched(fetched: Boolean) = ContactUtil.setSoundCloudTokenFetched(fetched)

    @JvmStatic
    fun getSoundCloudAccessToken(): String = ContactUtil.getSoundCloudAccessToken()

    @JvmStatic
    fun setSoundCloudAccessToken(accessToken: String) = ContactUtil.setSoundCloudAccessToken(accessToken)

    /**
     * Same write as setSoundCloudAccessToken.
     */
    @JvmStatic
    fun saveSoundCloudToken(accessToken: String) = ContactUtil.setSoundCloudAccessToken(accessToken)

    @get:JvmName("soundCloudAccessTokenValue")
    val soundCloudAccessToken: String
        get() = ContactUtil.getSoundCloudAccessToken()

    @JvmStatic
    fun setSoundCloudConnectState(connectStatus: String) = ContactUtil.setSoundCloudConnectState(connectStatus)

    @JvmStatic
    fun getYoutubeConnectState(): String = ContactUtil.getYoutubeConnectState()

    @JvmStatic
    fun setYoutubeConnectState(connectStatus: String) = ContactUtil.setYoutubeConnectState(connectStatus)

    @JvmStatic
    fun getYoutubeMusicVolume(): Int = ContactUtil.getYoutubeMusicVolume()

    @get:JvmName("youtubeMusicVolumeValue")
    val youtubeMusicVolume: Int
        get() = ContactUtil.getYoutubeMusicVolume()

    @JvmStatic
    fun getYoutubeVideoVolume(): Int = ContactUtil.getYoutubeVideoVolume()

    /**
     * Differs from getYoutubeVideoVolume only in capitalization.
     */
    @JvmStatic
    fun getYouTubeVideoVolume(): Int = ContactUtil.getYoutubeVideoVolume()

    @JvmStatic
    fun getFeedShareClose(): String = ContactUtil.getFeedShareClose()

    @JvmStatic
    fun setFeedShareClose(feedId: String) = ContactUtil.setFeedShareClose(feedId)

    @JvmStatic
    fun isFeedUnreadNew(): Boolean = ContactUtil.isFeedUnreadNew()

    @JvmStatic
    fun isFeedShareNew(): Boolean = ContactUtil.isFeedShareNew()

    @JvmStatic
    fun isFeedShareRedDot(): Boolean = ContactUtil.isFeedShareRedDot()

    @get:JvmName("isFeedShareRedDotValue")
    val isFeedShareRedDot: Boolean
        get() = ContactUtil.isFeedShareRedDot()

    @JvmStatic
    fun getShareMemoryCacheVideoPath(): String = ContactUtil.getShareMemoryCacheVideoPath()

    @JvmStatic
    fun setShareMemoryCacheVideoPath(videoFilePath: String) =
        ContactUtil.setShareMemoryCacheVideoPath(videoFilePath)

    @JvmStatic
    fun setTestUsageTime(timeStamp: Long) = ContactUtil.setTestUsageTime(timeStamp)

    /**
     * Has no JvmName, so Java sees it as getTestUsageTime().
     */
    val testUsageTime: Long
        get() = ContactUtil.getTestUsageTime()

    @JvmStatic
    fun saveMediaItemToContinue(mediaItem: LobbyProto.MediaItemPB) = ContactUtil.saveMediaItemToContinue(mediaItem)

    @JvmStatic
    fun saveHallMayKnowShowTime(time: HomeMayKnowShowTime, type: String) =
        ContactUtil.saveHallMayKnowShowTime(time, type)

    @JvmStatic
    fun getHallMayKnowShowTime(type: String): HomeMayKnowShowTime = ContactUtil.getHallMayKnowShowTime(type)

    @JvmStatic
    fun getHallGameList(): LobbyProto.GameListPB? = ContactUtil.getHallGameList()

    @get:JvmName("hallGameListValue")
    val hallGameList: LobbyProto.GameListPB?
        get() = ContactUtil.getHallGameList()

    /**
     * With no argument the stored time is the moment of the call.
     */
    @JvmStatic
    @JvmOverloads
    fun setOverlayPermissionRequestedTime(time: Long = System.currentTimeMillis()) =
        ContactUtil.setOverlayPermissionRequestedTime(time)

    /**
     * Has no setter here; the size is stored and read by ContactUtil.
     */
    val floatingWindowSize: Size
        get() = ContactUtil.getFloatingWindowSize()

    @JvmStatic
    fun getNormalLastLookTime(): Long = ContactUtil.getNormalLastLookTime()

    @get:JvmName("normalLastLookTimeValue")
    val normalLastLookTime: Long
        get() = ContactUtil.getNormalLastLookTime()

    /** Newest add-friends activity time the user has seen (same key ContactUtil reads). */
    @JvmStatic
    fun getAddFriendsLastLookTime(): Long = ContactUtil.getAddFriendsLastLookTime()

    /**
     * The getter forwards to ContactUtil, while the setter writes the key itself: for uid "42" it
     * stores under "key_add_friends_last_look_time_42". The two stay in step only while that key
     * is the one ContactUtil reads.
     */
    @get:JvmName("addFriendsLastLookTimeValue")
    var addFriendsLastLookTime: Long
        get() = ContactUtil.getAddFriendsLastLookTime()
        set(value) = putLong("key_add_friends_last_look_time_${getUid()}", value)

    /** Seq id of the newest add-friends activity the user has seen. */
    var addFriendsLastLookId: String
        get() = getString("key_add_friends_last_look_id_${getUid()}", "")
        set(value) = putString("key_add_friends_last_look_id_${getUid()}", value)

    /** Extra data of the last login; cleared on logout. */
    @JvmStatic
    fun setLoginExtra(extra: String) = putString("key_pref_LOGIN_EXTRA${getUid()}", extra)
}
