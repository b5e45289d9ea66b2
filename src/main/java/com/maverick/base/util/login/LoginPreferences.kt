/*
 * Reads and writes login and onboarding settings in AppPrefs. Most keys end with the current
 * user's uid, read again on each call, so a write made after an account switch lands under the new
 * account. Other flags go through putUserFlag and getUserFlag. The saved sign-in entries and the
 * invite-user entries carry no uid and are shared by all accounts on the device. The init block
 * subscribes PopupPartyTipsScheduler to PopupPartyTipsEvent on RxBus, so that scheduling only
 * exists once this object has been touched.
 */
package com.maverick.base.util.login

import com.maverick.base.manager.contacts.getUserFlag
import com.maverick.base.manager.contacts.putUserFlag
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppPrefs
import event.PopupPartyTipsEvent

object LoginPreferences {

    /**
     * The key is the prefix plus the uid; for uid 42 it is "key_pref_NEED_LOGIN_VERIFY42".
     * clearLoginState resets the same key.
     */
    @JvmStatic
    fun setNeedLoginVerify(b: Boolean) {
        AppPrefs.putBoolean(
            "key_pref_NEED_LOGIN_VERIFY${AccountManager.getCurrentUser().uid}",
            b
        )
    }

    @JvmStatic
    /** Whether the sign-up party tips are still to be shown to the current user. */
    fun setNeedShowSignupPartyTips(b: Boolean) {
        AppPrefs.putBoolean(
            "key_pref_NEED_SHOW_SIGNUP_PARTY_TIPS${AccountManager.getCurrentUser().uid}",
            b
        )
    }

    /**
     * clearLoginState also resets this key for the current uid.
     */
    fun setLoginNeedShowGetContacts(b: Boolean) {
        AppPrefs.putBoolean(
            "key_pref_LOGIN_NEED_SHOW_GET_CONTACTS${AccountManager.getCurrentUser().uid}",
            b
        )
    }

    /**
     * Reads false when the flag was never written.
     */
    fun isUserRegister(): Boolean {
        return getUserFlag("USER_IS_REGISTER", false)
    }

    fun setUserRegister(b: Boolean) {
        putUserFlag("USER_IS_REGISTER", b)
    }

    /** Whether the current user still gets the new-user guide (set at sign-up, cleared once shown). */
    @JvmStatic
    fun getIsNewUserGuide(): Boolean {
        return AppPrefs.getBool(
            "key_pref_IS_NEW_USER_GUIDE${AccountManager.getCurrentUser().uid}",
            false
        )
    }

    @JvmStatic
    fun setIsNewUserGuide(b: Boolean) {
        AppPrefs.putBoolean(
            "key_pref_IS_NEW_USER_GUIDE${AccountManager.getCurrentUser().uid}",
            b
        )
    }

    /**
     * An id that was never set reads back as an empty string, not null.
     */
    fun getShareCreateGroupId(): String {
        return AppPrefs.getString(
            "LOGIN_SHARE_CREATE_GROUP_ID${AccountManager.getCurrentUser().uid}",
            ""
        )
    }

    fun setShareCreateGroupId(id: String) {
        AppPrefs.putString(
            "LOGIN_SHARE_CREATE_GROUP_ID${AccountManager.getCurrentUser().uid}",
            id
        )
    }

    /**
     * The name and head setters accept null, and this object has no getters for them.
     */
    fun setShareCreateGroupName(name: String?) {
        AppPrefs.putString(
            "LOGIN_SHARE_CREATE_GROUP_NAME${AccountManager.getCurrentUser().uid}",
            name
        )
    }

    fun setShareCreateGroupHead(headUrl: String?) {
        AppPrefs.putString(
            "LOGIN_SHARE_CREATE_GROUP_HEAD${AccountManager.getCurrentUser().uid}",
            headUrl
        )
    }

    fun setNeedShowFriendsAfterShare(b: Boolean) {
        putUserFlag("LOGIN_NEED_SHOW_FRIENDS_AFTER_SHARE", b)
    }

    fun setShowClickPopupPartyPush(b: Boolean) {
        putUserFlag("LOGIN_SHOW_CLICK_POPUP_PARTY_PUSH", b)
    }

    fun setShowShareGroupWithSms(b: Boolean) {
        putUserFlag("LOGIN_SHOW_SHARE_GROUP_WITH_SMS", b)
    }

    fun setNeedShowNameCardShare(flag: Boolean) {
        putUserFlag("NEED_SHOW_NAME_CARD_SHARE", flag)
    }

    fun getSignupHeadUrl(): String {
        return AppPrefs.getString(
            "SIGNUP_HEAD_URL${AccountManager.getCurrentUser().uid}",
            ""
        )
    }

    fun setSignupHeadUrl(headUrl: String?) {
        AppPrefs.putString("SIGNUP_HEAD_URL${AccountManager.getCurrentUser().uid}", headUrl)
    }

    fun setShowOldUserRouletteCallGiveUp(b: Boolean) {
        putUserFlag("SHOW_OLD_USER_ROULETTE_CALL_GIVE_UP", b)
    }

    fun setShowOldUserRouletteCallTips(b: Boolean) {
        putUserFlag("SHOW_OLD_USER_ROULETTE_CALL_TIPS", b)
    }

    /**
     * Invite entries have no uid suffix, so every account on the device reads the same value.
     */
    fun getInviteUserHead(): String? {
        return AppPrefs.getString("LOGIN_INVITE_USER_HEAD", "")
    }

    fun getInviteUserNick(): String? {
        return AppPrefs.getString("LOGIN_INVITE_USER_NICK", "")
    }

    /**
     * The entries are overwritten with empty strings, not removed, so the getters return empty
     * strings afterwards. The user id entry has no getter here.
     */
    fun clearInviteUser() {
        AppPrefs.putString("LOGIN_INVITE_USER_USERID", "")
        AppPrefs.putString("LOGIN_INVITE_USER_HEAD", "")
        AppPrefs.putString("LOGIN_INVITE_USER_NICK", "")
    }

    fun setShowPlayPopupPartyVideo(b: Boolean) {
        putUserFlag("LOGIN_SHOW_PLAY_POPUP_PARTY_VIDEO", b)
    }

    /**
     * PopupPartyTipsTask calls this with false after it shows the tip, so later runs skip it.
     */
    fun setShowPopupPartyTips(b: Boolean) {
        putUserFlag("SHOW_POPUP_PARTY_TIPS", b)
    }

    /**
     * Drops the signed-in user's login flags (phone verification and the contacts prompt), so a
     * later login of this account starts without them.
     */
    fun clearLoginState() {
        // The uid is read once, so both keys are cleared for the same user even if the current
        // user changes mid-call.
        val uid = AccountManager.getCurrentUser().uid
        AppPrefs.putString("key_pref_NEED_LOGIN_VERIFY$uid", null)
        AppPrefs.putString("key_pref_LOGIN_NEED_SHOW_GET_CONTACTS$uid", null)
    }

    /**
     * The saved sign-in entries are device-wide (no uid suffix); an empty value clears them.
     */
    fun setSavedAccount(account: String) {
        AppPrefs.putString("LOGIN_SAVED_ACCOUNT", account)
    }

    fun setSavedEmail(email: String) {
        AppPrefs.putString("LOGIN_SAVED_EMAIL", email)
    }

    fun setSavedPhone(phone: String) {
        AppPrefs.putString("LOGIN_SAVED_PHONE", phone)
    }

    fun setSavedRegion(region: String) {
        AppPrefs.putString("LOGIN_SAVED_REGION", region)
    }

    /**
     * Runs once, on first access to LoginPreferences. The subscription is never disposed and lasts
     * for the life of the process.
     */
    init {
        RxBus.getInstance().toObservable(PopupPartyTipsEvent::class.java).subscribe(PopupPartyTipsScheduler)
    }
}
