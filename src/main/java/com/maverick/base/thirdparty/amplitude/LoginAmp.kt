package com.maverick.base.thirdparty.amplitude

import android.util.ArrayMap
import com.appsflyer.AppsFlyerLib
import com.maverick.base.manager.contacts.ContactsLogger
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import app.analytics.AppsFlyerReporter
import signup.SignupManager

object LoginAmp : AmplitudeTracker() {

    var TAG: String = "LoginAmp"

    private var lastSignUpReportTime: Long = 0
    private var lastInviteReportTime: Long = 0
    private var lastEnterHomeScreenReportTime: Long = 0
    private var lastNamecardReportTime: Long = 0
    internal var lastRecaptchaReportTime: Long = 0

    fun startRecaptchaFinishedReport(status: String?) {
        runCatching {
            track(
                "login_start_recaptcha_finished", buildJson(
                    Pair("status", status)
                )
            )
            LogUtil.info(TAG, "loginStartRecaptchaFinishedReport()---   status = " + status)
        }
    }


    fun startSignInWithReport(platform: String?) {
        track(
            "login_start_sign_in_with", buildJson(
                Pair("method", platform)
            )
        )
        LogUtil.info(TAG, "loginStartSignInWithReport()---  platform = " + platform + " ")
    }

    fun oldUserUpgradeDoneReport(friendRouletteTurnedOn: String?) {
        val jsonObject = buildJson(
            Pair("friendroulette_turnedon", friendRouletteTurnedOn)
        )
        track("login_olduserupgrade_done", jsonObject)
        LogUtil.info(TAG, "loginOldUserUpgradeDoneReport()---  jsonObject = $jsonObject")
    }

    /** The login start page opened with an inviter shown. */
    fun loginStartHasInviterReport() {
        track("login_start_hasinviter")
        LogUtil.info(TAG, "loginStartHasInviterReport()---  ")
    }

    /** The nickname step opened the profile photo picker. */
    fun loginEnterNicknameTakeProfilepicReport() {
        track("login_enternickname_takeprofilepic")
        LogUtil.info(TAG, "loginEnterNicknameTakeProfilepicReport()---  ")
    }

    /** A profile photo was set on the nickname step. */
    fun loginEnterNicknameSetProfilepicReport() {
        track("login_enternickname_setprofilepic")
        LogUtil.info(TAG, "loginEnterNicknameSetProfilepicReport()---  ")
    }

    /** When the birthday picker was last reported (ms); the picker throttles its reports with it. */
    var lastBirthdaySelectReportTime: Long = 0

    /** The start button of the login page was tapped. */
    fun loginClickStartReport() {
        track("login_click_start")
        LogUtil.info(TAG, "loginClickStartReport()---  ")
    }

    /** The other sign-in methods were opened on the login page. */
    fun otherLoginReport() {
        track("login_other_login")
        LogUtil.info(TAG, "otherLoginReport()---  ")
    }

    /** The login start page was shown. */
    fun loginStartReport() {
        track("login_start")
        LogUtil.info(TAG, "loginStartReport()---  ")
    }

    /** The nickname step of sign-up was shown. */
    fun loginEnterNicknameReport() {
        track("login_enter_nickname")
        LogUtil.info(TAG, "loginEnterNicknameReport()---  ")
    }

    /** The verification code step was shown. */
    fun loginEnterVeriCodeReport() {
        track("login_enter_vericode")
        LogUtil.info(TAG, "loginEnterVeriCodeReport()---  ")
    }

    /** The contact search of the invite-3-friends step was opened. */
    fun loginInvite3friendsSearchContactEnterReport() {
        track("login_invite3friends_searchcontact_enter")
        LogUtil.info(TAG, "loginInvite3friendsSearchContactEnterReport()---  ")
    }

    /** The code step of the phone verification was shown. */
    fun loginEnterVerifyphoneVericodeReport() {
        track("login_enter_verifyphone_vericode")
        LogUtil.info(TAG, "loginEnterVerifyphoneVericodeReport()---  ")
    }

    /** The phone verification step was shown. */
    fun loginEnterVerifyPhoneReport() {
        track("login_enter_verifyphone")
        LogUtil.info(TAG, "loginEnterVerifyPhoneReport()---  ")
    }

    /** The upgrade tips for an existing user were shown. */
    fun loginOldUserUpgradeEnterReport() {
        track("login_olduserupgrade_enter")
        LogUtil.info(TAG, "loginOldUserUpgradeEnterReport()---  ")
    }

    /** The popup party call intro of sign-up was shown. */
    fun loginEnterPopupPartyCallReport() {
        track("login_enter_popuppartycall")
        LogUtil.info(TAG, "loginEnterPopupPartyCallReport()---  ")
    }

    /** The popup party room intro of sign-up was shown. */
    fun loginEnterPopupPartyRoomReport() {
        track("login_enter_popuppartyroom")
        LogUtil.info(TAG, "loginEnterPopupPartyRoomReport()---  ")
    }

    fun namecardEnterReport(venue: String?) {
        track(
            "login_namecard_enter", buildJson(
                Pair("venue", venue)
            )
        )
        LogUtil.info(TAG, "loginNamecardEnterReport()---  venue = $venue")
    }

    fun invite3friendsSearchContactAddReport(type: String?) {
        var jsonObject = buildJson(
            Pair("type", type)
        )
        track("login_invite3friends_searchcontact_add", jsonObject)
        LogUtil.info(TAG, "loginInvite3friendsSearchContactAddReport()---  jsonObject = $jsonObject")
    }

    fun invite3friendsTapInviteReport() {
        track("login_invite3friends_tapinvite")
        LogUtil.info(TAG, "loginInvite3friendsTapInviteReport()---   ")
    }

    fun invite3friendsContactPermissionPopupReport(contactPermission: String?, signupPath: String?) {
        track(
            "login_invite3friends_contactpermission_popup", buildJson(
                Pair("contact_permission", contactPermission),
                Pair("signup_path", signupPath)
            )
        )
        ContactsLogger.log("loginInvite3friendsContactpermPopupReport()---   contactPermission = ",contactPermission," && signupPath = ",signupPath,TAG)
    }

    fun enterHomeScreenReport(newUser: String?) {
        // Clears the new-user flag before the throttle check, so it is cleared even when the event
        // is skipped.
        if (newUser == "Yes") {
            SignupManager.activeUserNewUser = false
        }
        val now = System.currentTimeMillis()
        // Home-screen entries within 1 second of the last one are dropped.
        if (now - lastEnterHomeScreenReportTime <= 1 * 1000) {
            LogUtil.info(TAG, "loginEnterHomeScreenReport()--- return")
            return
        }
        lastEnterHomeScreenReportTime = now

        track(
            "login_enter_homescreen", buildJson(
                Pair("new_user", newUser)
            )
        )
        LogUtil.info(TAG, "loginEnterHomeScreenReport()---   newUser = $newUser")

        // The AppsFlyer event is sent only during the first 24 hours after sign-up.
        if (AppsFlyerReporter.isSignedUpWithin24Hours()) {
            val logData: MutableMap<String, Any?> = ArrayMap()
            logData["new_user"] = newUser
            AppsFlyerLib.getInstance().logEvent(AppContext.context, "Log_LEH", logData)
            LogUtil.info(AppsFlyerReporter.TAG, "loginEnterHomescreenReport()---   完成注册进入主页")
        } else {
            LogUtil.info(AppsFlyerReporter.TAG, "loginEnterHomescreenReport()---   注册超过24小时, return")
        }

        // Sign-up is finished after both analytics events, and only for new users that pass the
        // throttle.
        if (newUser == "Yes") {
            LoginUtil.signUpFinish()
        }
    }

}
