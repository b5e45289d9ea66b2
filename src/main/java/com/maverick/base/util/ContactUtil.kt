/*
 * Keeps small app settings and flags in one MMKV store, named after the app's default
 * SharedPreferences file, and offers typed getters and setters over it. Most keys end with the
 * current user's uid from getUid(), so each signed-in user sees only their own values. A few keys
 * are shared by every user: the floating window, the overlay request time, the YouTube volumes,
 * the hall game list and the global AB flag. Feature methods build a key and go through the
 * generic get/put helpers. Objects are stored as JSON strings, parsed back with JsonUtils, and
 * replaced by a fresh default object when nothing is stored.
 */
package com.maverick.base.util

import android.graphics.PointF
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Size
import com.maverick.base.entity.ABTestFlag
import com.maverick.base.entity.HomeMayKnowShowTime
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.manager.contacts.getUserFlag
import com.maverick.base.manager.contacts.putUserFlag
import com.maverick.base.modules.medialist.printToJson
import com.maverick.base.proto.LobbyProto
import com.tencent.mmkv.MMKV
import java.io.IOException

object ContactUtil {
    @JvmStatic
    fun isIgVoiceOn(): Boolean {
        return getBool("ig_voice_on", true)
    }

    @JvmStatic
    fun isAnnouncementShown(identifier: String): Boolean {
        // A blank identifier is never looked up and always counts as not shown.
        if (identifier.isBlank()) {
            return false
        }
        // The key carries both the uid and the identifier, so each announcement is tracked
        // separately per user; setAnnouncementShown writes this same key.
        return getBool("key_announcement_identifier_${getUid()}_$identifier", false)
    }

    @JvmStatic
    fun setNeedShowFacebook(need: Boolean) {
        putBoolean("key_need_show_facebook_${getUid()}", !need)
    }

    // A group may be applied to again three days after the last request
    @JvmStatic
    fun isGroupApplyExpired(groupId: String): Boolean {
        // A group never applied to reads as 0 here, so the difference is the whole epoch time and
        // the group counts as expired.
        val lastApplyToJoinTimestamp = getLong("key_group_apply_to_join_timestamp_${getUid()}_$groupId")
        // Three days is 259,200,000 ms, which still fits in Int, so the literal product does not
        // overflow before it is compared with the Long difference.
        return System.currentTimeMillis() - lastApplyToJoinTimestamp > 1000 * 60 * 60 * 24 * 3
    }

    @JvmStatic
    fun isNeedShowContact(): Boolean {
        // Goes through getUserFlag with only the key prefix and defaults to true;
        // setContactsNeedShow writes the same prefix through putUserFlag.
        return getUserFlag("key_need_show_contact_", true)
    }

    @JvmStatic
    fun setAnnouncementShown(identifier: String, shown: Boolean) {
        putBoolean("key_announcement_identifier_${getUid()}_$identifier", shown)
    }

    @JvmStatic
    fun setAnnouncementIdentifier(identifier: String) {
        // Unlike the per-announcement shown flags, this key has no identifier suffix, so it holds
        // only the latest identifier for each user; getAnnouncementIdentifier reads it back.
        putString("key_announcement_identifier_${getUid()}", identifier)
    }

    @JvmStatic
    fun setSoundCloudTokenFetched(fetched: Boolean) {
        putBoolean("key_pref_key_aready_fetch_sound_cloud_token${getUid()}", fetched)
    }

    @JvmStatic
    fun setFeedShareClose(feedId: String) {
        putString("key_feed_share_close_${getUid()}", feedId)
    }

    @JvmStatic
    fun setContactsNeedShow(isNeed: Boolean) {
        putUserFlag("key_need_show_contact_", isNeed)
    }

    @JvmStatic
    fun setShareMemoryCacheVideoPath(absolutePath: String) {
        putString("share_memory_cache_video_path_${getUid()}", absolutePath)
    }

    @JvmStatic
    fun setSoundCloudAccessToken(accessToken: String) {
        putString("sound_cloud_access_token_${getUid()}", accessToken)
    }

    @JvmStatic
    fun setSoundCloudConnectState(connectStatus: String) {
        putString("sound_cloud_connect_state_${getUid()}", connectStatus)
    }

    @JvmStatic
    fun setTestUsageTime(timeStamp: Long) {
        putLong("key_test_usage_time_${getUid()}", timeStamp)
    }

    @JvmStatic
    fun setYoutubeConnectState(connectStatus: String) {
        putString("youtube_connect_state_${getUid()}", connectStatus)
    }

    @JvmStatic
    fun saveMediaItemToContinue(mediaItem: LobbyProto.MediaItemPB) {
        // Stored as JSON text from printToJson, not as binary proto bytes.
        putString("key_media_item_to_continue_${getUid()}", mediaItem.printToJson())
    }

    @JvmStatic
    fun saveHallMayKnowShowTime(time: HomeMayKnowShowTime, type: String) {
        putString("hall_may_know_show_time_${getUid()}_$type", JsonUtils.toJson(time))
    }

    @JvmStatic
    fun setOverlayPermissionRequestedTime(time: Long = System.currentTimeMillis()) {
        // The default time is taken when the call is made, and the key is shared by all users.
        putLong("key_overlay_permission_requested_time", time)
    }

    @JvmStatic
    fun getAbTestFlag(): ABTestFlag {
        // A missing key reads as the empty default and yields a default ABTestFlag; stored JSON is
        // parsed without a catch here, so a parse failure reaches the caller.
        val abTestFlagStr = getString("ab_test_flag_${getUid()}", "")
        return if (abTestFlagStr.isBlank()) {
            ABTestFlag()
        } else {
            JsonUtils.gsonToBean(abTestFlagStr, ABTestFlag::class.java)
        }
    }

    @JvmStatic
    fun getAbTestFlagGlobal(): ABTestFlag {
        // Same as getAbTestFlag, but the key stops at the underscore with no uid, so one value
        // covers every user.
        val abTestFlagStr = getString("ab_test_flag_", "")
        return if (abTestFlagStr.isBlank()) {
            ABTestFlag()
        } else {
            JsonUtils.gsonToBean(abTestFlagStr, ABTestFlag::class.java)
        }
    }

    @JvmStatic
    fun getAddFriendsLastLookTime(): Long {
        return getLong("key_add_friends_last_look_time_${getUid()}")
    }

    @JvmStatic
    fun getAnnouncementIdentifier(): String {
        return getString("key_announcement_identifier_${getUid()}", "")
    }

    @JvmStatic
    fun getFloatingWindowPosition(): PointF {
        // The default x is the full screen width in pixels, which puts the window at the right
        // edge until a position is saved.
        val defaultX = (AppContext.context.resources.displayMetrics.widthPixels * 1f)
        val x = getFloat("key_app_floating_window_position_x", defaultX)
        val y = getFloat("key_app_floating_window_position_y", dp(80).toFloat())
        return PointF(x, y)
    }

    @JvmStatic
    fun getFloatingWindowSize(): Size {
        // The default size is 42% of screen width with a 9:16 height; e.g. width 1080 gives 453.6,
        // so w is 453 and h is 806 (453.6 / 9 * 16 = 806.4).
        val defaultWidth = AppContext.context.resources.displayMetrics.widthPixels * 0.42f
        val w = getInt("key_app_floating_window_dimen_w", defaultWidth.toInt())
        val h = getInt("key_app_floating_window_dimen_h", (defaultWidth / 9f * 16).toInt())
        return Size(w, h)
    }

    @JvmStatic
    fun getBool(key: String, defVal: Boolean): Boolean {
        // Each call looks up the MMKV instance by the app context's default preferences name, so
        // all helpers share one store and AppContext.context must be set before any call.
        return MMKV.mmkvWithID(PreferenceManager.getDefaultSharedPreferencesName(AppContext.context)).decodeBool(key, defVal)
    }

    @JvmStatic
    fun getFeedShareClose(): String {
        return getString("key_feed_share_close_${getUid()}", "")
    }

    @JvmStatic
    fun getFloat(key: String, defVal: Float): Float {
        return MMKV.mmkvWithID(PreferenceManager.getDefaultSharedPreferencesName(AppContext.context)).decodeFloat(key, defVal)
    }

    fun getHallGameList(): LobbyProto.GameListPB? {
        val key = "key_hall_game_list"
        val json = getString(key, "")
        // When nothing is stored the result is null, not an empty list.
        if (TextUtils.isEmpty(json)) {
            return null
        }
        var gameList: LobbyProto.GameListPB? = null
        try {
            val builder = LobbyProto.GameListPB.newBuilder()
            // The JSON is merged into a fresh builder; on IOException the trace is printed and
            // gameList stays null, so callers get null for both missing and unreadable data.
            JsonUtils.mergeFromJson(json, builder)
            gameList = builder.build()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return gameList
    }

    @JvmStatic
    fun getHallMayKnowShowTime(type: String): HomeMayKnowShowTime {
        val key = "hall_may_know_show_time"
        // The key matches saveHallMayKnowShowTime: base name, uid, then type.
        val json = getString("${key}_${getUid()}_$type", "")
        // Unlike getAbTestFlag, any exception while parsing is caught and a new
        // HomeMayKnowShowTime is returned instead.
        return runCatching {
            if (json.isBlank()) {
                HomeMayKnowShowTime()
            } else {
                JsonUtils.gsonToBean(json, HomeMayKnowShowTime::class.java)
            }
        }.getOrElse {
            HomeMayKnowShowTime()
        }
    }

    @JvmStatic
    fun getInt(key: String, defVal: Int): Int {
        return MMKV.mmkvWithID(PreferenceManager.getDefaultSharedPreferencesName(AppContext.context)).decodeInt(key, defVal)
    }

    @JvmStatic
    fun getLong(key: String): Long {
        // There is no default argument, so a missing key yields MMKV's default of 0, which
        // isGroupApplyExpired and the last-look-time getters rely on.
        return MMKV.mmkvWithID(PreferenceManager.getDefaultSharedPreferencesName(AppContext.context)).decodeLong(key)
    }

    @JvmStatic
    fun getNormalLastLookTime(): Long {
        return getLong("key_normal_last_look_time_${getUid()}")
    }

    @JvmStatic
    fun getShareMemoryCacheVideoPath(): String {
        return getString("share_memory_cache_video_path_${getUid()}", "")
    }

    @JvmStatic
    fun getSoundCloudAccessToken(): String {
        return getString("sound_cloud_access_token_${getUid()}", "")
    }

    @JvmStatic
    fun getYoutubeMusicVolume(): Int {
        return getInt("key_youtube_music_volume", 60)
    }

    @JvmStatic
    fun getString(key: String, defVal: String? = null): String {
        // A null default or a missing value comes back as an empty string, so this never returns
        // null.
        return MMKV.mmkvWithID(PreferenceManager.getDefaultSharedPreferencesName(AppContext.context)).decodeString(key, defVal) ?: ""
    }

    @JvmStatic
    fun getTestUsageTime(): Long {
        return getLong("key_test_usage_time_${getUid()}")
    }

    @JvmStatic
    fun getYoutubeVideoVolume(): Int {
        return getInt("key_youtube_video_volume", 60)
    }

    @JvmStatic
    fun getYoutubeConnectState(): String {
        return getString("youtube_connect_state_${getUid()}", "")
    }

    @JvmStatic
    fun isFeedUnreadNew(): Boolean {
        return getBool("key_feed_unread_new_${getUid()}", false)
    }

    @JvmStatic
    fun isFeedShareNew(): Boolean {
        return getBool("key_feed_share_new_${getUid()}", true)
    }

    @JvmStatic
    fun isFeedShareRedDot(): Boolean {
        return getBool("key_feed_share_red_dot_${getUid()}", true)
    }

    @JvmStatic
    fun putFloat(key: String, value: Float) {
        MMKV.mmkvWithID(PreferenceManager.getDefaultSharedPreferencesName(AppContext.context)).encode(key, value)
    }

    @JvmStatic
    fun putInt(key: String, value: Int) {
        MMKV.mmkvWithID(PreferenceManager.getDefaultSharedPreferencesName(AppContext.context)).encode(key, value)
    }

    @JvmStatic
    fun putLong(key: String, value: Long) {
        MMKV.mmkvWithID(PreferenceManager.getDefaultSharedPreferencesName(AppContext.context)).encode(key, value)
    }

    @JvmStatic
    fun putString(key: String, value: String) {
        MMKV.mmkvWithID(PreferenceManager.getDefaultSharedPreferencesName(AppContext.context)).encode(key, value)
    }

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        MMKV.mmkvWithID(PreferenceManager.getDefaultSharedPreferencesName(AppContext.context)).encode(key, value)
    }

    /**
     * The uid is read fresh on each call, so keys follow whichever user is current at that moment,
     * and values saved under one uid are not seen after switching users.
     */
    fun getUid() = UserManager.getCurrentUser().uid
}
