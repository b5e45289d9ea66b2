package com.maverick.base.util

import android.graphics.PointF
import com.maverick.base.entity.HallMayKnowShowTime
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.util.permission.PermissionUtil

/*
 * App preferences reached through the class name. Everything is stored in the app's MMKV store
 * through AppPrefs/ContactUtil, so the keys are shared with the code that reads them there.
 * Keys ending in the current uid keep separate state per signed-in user.
 */
object PreferenceUtils {

    /** The preferences themselves, for callers written as getInstance().x() or prefs().x. */
    @JvmStatic
    fun getInstance(): PreferenceUtils = this

    @JvmStatic
    fun prefs(): PreferenceUtils = this

    private fun uid(): String = AppPrefs.getUid()

    // ---------------------------------------------------------------- plain values

    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean = AppPrefs.getBoolean(key, defValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = AppPrefs.putBoolean(key, value)

    @JvmStatic
    fun getInt(key: String, defValue: Int): Int = AppPrefs.getInt(key, defValue)

    @JvmStatic
    fun putInt(key: String, value: Int) = AppPrefs.putInt(key, value)

    /** 0 when nothing is stored, which time-based callers read as "never". */
    @JvmStatic
    fun getLong(key: String): Long = AppPrefs.getLong(key)

    @JvmStatic
    fun putLong(key: String, value: Long) = AppPrefs.putLong(key, value)

    @JvmStatic
    fun getFloat(key: String, defValue: Float): Float = ContactUtil.getFloat(key, defValue)

    @JvmStatic
    fun putFloat(key: String, value: Float) = AppPrefs.putFloat(key, value)

    /** The stored string; an absent key with a null default gives "". */
    @JvmStatic
    fun getString(key: String, defValue: String?): String = AppPrefs.getString(key, defValue)

    // ---------------------------------------------------------------- settings

    /** Whether the video chat button is offered in rooms; on unless turned off. */
    fun isVideoChatEnabled(): Boolean = getBoolean("key_video_chat_enabled", true)

    /** Whether in-room invites ring the invitee through the call UI; on unless turned off. */
    val inRoomInviteThroughCallKit: Boolean
        get() = getBoolean("key_in_room_invite_through_call_kit_${uid()}", true)

    /** The stored YouTube video volume (0..100, 60 by default). */
    @JvmStatic
    fun getVolume(): Int = ContactUtil.getYoutubeVideoVolume()

    /** Turns the mock room that new users are taken to on or off for the current user. */
    @JvmStatic
    fun setMockRoomEnabled(enabled: Boolean) = putBoolean("key_require_to_open_mock_room_${uid()}", enabled)

    // ---------------------------------------------------------------- room floating window and guides

    /** Last position of the floating room window (default: right edge, 80 dp from the top). */
    @JvmStatic
    fun getFloatingWindowPosition(): PointF = ContactUtil.getFloatingWindowPosition()

    /**
     * Records that the overlay permission guide was shown now; the guide is not offered again
     * within the next hour.
     */
    @JvmStatic
    fun setGuideShown() = AppPrefs.setOverlayPermissionRequestedTime()

    @JvmStatic
    fun saveOverlayGuideTime() = AppPrefs.setOverlayPermissionRequestedTime()

    // ---------------------------------------------------------------- announcements and activity list

    @JvmStatic
    fun setAnnouncementIdentifier(identifier: String) = AppPrefs.setAnnouncementIdentifier(identifier)

    /** When the user last opened the activity list; newer activities count as unread. */
    @JvmStatic
    fun getActivityReadTime(): Long = getLong("key_user_activity_read_time")

    /** Time of the newest activity the user had seen when the activity list was last closed. */
    @JvmStatic
    fun getLastLookTime(): Long = getLong("key_last_look_time")

    @JvmStatic
    fun getNotificationLookTime(): Long = getLastLookTime()

    // ---------------------------------------------------------------- "people you may know" cards

    /** When a card type was last ignored and how often (fresh values when none are stored). */
    @JvmStatic
    fun getShowTime(type: String): HallMayKnowShowTime {
        val json = getString(showTimeKey(type), "")
        return runCatching {
            if (json.isBlank()) HallMayKnowShowTime()
            else JsonUtils.gsonToBean(json, HallMayKnowShowTime::class.java)
        }.getOrElse { HallMayKnowShowTime() }
    }

    /** Stores a card type's ignore time and count, read back by [getShowTime]. */
    @JvmStatic
    fun saveObject(showTime: HallMayKnowShowTime, type: String) =
        AppPrefs.putString(showTimeKey(type), JsonUtils.toJson(showTime))

    private fun showTimeKey(type: String) = "hall_may_know_show_time_${uid()}_$type"

    // ---------------------------------------------------------------- contacts and Facebook

    /**
     * Whether the contacts entry (connect/invite contacts) is still offered to this user: true
     * until the contacts were uploaded or the entry was turned off.
     */
    @JvmStatic
    fun isContactsPermissionGranted(): Boolean = AppPrefs.isNeedShowContact()

    @JvmStatic
    fun isContactsGuideEnabled(): Boolean = AppPrefs.isNeedShowContact()

    @JvmStatic
    fun canConnectContacts(): Boolean = AppPrefs.isNeedShowContact()

    @JvmStatic
    fun setContactsGuideEnabled(enabled: Boolean) = AppPrefs.setContactsNeedShow(enabled)

    @JvmStatic
    fun setContactsPermissionRequested(needShow: Boolean) = AppPrefs.setContactsNeedShow(needShow)

    @JvmStatic
    fun setContactsUploading(needShow: Boolean) = AppPrefs.setContactsNeedShow(needShow)

    /** Whether this user's contacts have been uploaded (synced) at least once. */
    @JvmStatic
    fun isContactSyncOn(): Boolean = ContactsManager.getAlreadyUploadContact()

    /** Whether the app may read the device contacts. */
    @JvmStatic
    fun isContactAuthorized(): Boolean = PermissionUtil.hasContactsPermission()

    /**
     * Whether the Facebook entry is still offered to this user: true until Facebook was
     * connected (see [setFacebookConnecting]).
     */
    @JvmStatic
    fun isFirstTimeUser(): Boolean = getBoolean("key_need_show_facebook_${uid()}", true)

    /** Records that Facebook was connected (true), which stops offering the Facebook entry. */
    @JvmStatic
    fun setFacebookConnecting(connected: Boolean) = AppPrefs.setNeedShowFacebook(connected)

    // ---------------------------------------------------------------- groups

    /** Whether the user may apply to join [groupId]: never applied, or the last request is over three days old. */
    @JvmStatic
    fun canApply(groupId: String): Boolean = AppPrefs.isGroupApplyExpired(groupId)

    @JvmStatic
    fun isFirstApply(groupId: String): Boolean = AppPrefs.isGroupApplyExpired(groupId)
}
