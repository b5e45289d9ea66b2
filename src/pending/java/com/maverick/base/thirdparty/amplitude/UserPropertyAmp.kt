package com.maverick.base.thirdparty.amplitude

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.amplitude.api.Amplitude
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.login.FlagUtils
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.util.permission.PermissionUtil
import app.lobby.report.LobbyAmplitude
import app.chat.birthdayToInt
import app.chat.isPrivacyHidden

object UserPropertyAmp : AmplitudeTracker() {

    private var lastSentTimeD: Long = 0
    private var lastSentTimeE: Long = 0

    internal var TAG = "UserPropertyAmp"

    internal var lastUserInfoReportTime: Long = 0

    /** When the number of popup party groups and of muted ones were last reported (ms). */
    var lastPopupPartyGroupsReportTime: Long = 0
    var lastMutedPopupPartyGroupsReportTime: Long = 0

    fun reportUserInfo() {
        try {
            if (LoginUtil.hasApiToken()) {
                val userId = LoginUtil.getCurrentUid()
                val now = System.currentTimeMillis()
                // Skip if already reported within the last 30 seconds
                if (now - lastUserInfoReportTime <= 30 * 1000) {
                    LogUtil.info(TAG, "userInfoDataReport()--- return")
                    return
                }
                lastUserInfoReportTime = now
                if (!TextUtils.isEmpty(userId)) {
                    Amplitude.getInstance().setUserId(userId)
                    LobbyAmplitude.getClient().setUserId(userId)
                    LogUtil.info(TAG, "userReport()---  userId = ${userId}")
                }

                val currentVersionName = "2.8.0"
                if (!TextUtils.isEmpty(currentVersionName)) {
                    setProperty("CurrentVersion", currentVersionName)
                    setUserProperty("CurrentVersion", currentVersionName)
                    LogUtil.info(TAG, "currentVersionReport()---  version = $currentVersionName")
                } else {
                    LogUtil.info(TAG, "currentVersionReport()---  version = null, not report")
                }

                val isOn = NotificationManagerCompat.from(AppContext.context)
                    .areNotificationsEnabled()
                val on: String
                if (isOn) {
                    on = "Enabled"
                } else {
                    on = "Disabled"
                }
                setProperty("PushPermission", on)

                setUserProperty("PushPermission", on)
                LogUtil.info(TAG, "pushPermissionReport()---  on = $on")

                reportLocationPermission()
                PermissionUtil.isContactPermissionGranted()
                setProperty("ContactPermission", "Enabled")
                setUserProperty("ContactPermission", "Enabled")
                LogUtil.info(TAG, "contactPermissionReport()---  on = " + "Enabled")
                val context = AppContext.context
                val status = if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.WRITE_CALENDAR
                    ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_CALENDAR
                    ) == PackageManager.PERMISSION_GRANTED
                ) "Enabled" else "Disabled"
                LogUtil.info(TAG, " isLobbyPremiumUserReport()---  status = $status")
                setProperty("CalendarPermission", status)
                trackNumber("", birthdayToInt(AccountManager.getCurrentUser()))
                setUserProperty("timezone", StringUtils.getTimeZoneId())
                LogUtil.info(TAG, "userInfoDataReport()---   ")
            }
        } catch (e: Throwable) {
        }
    }

    fun reportDateOfBirth(s: Long) {
        if (s > 0) {
            setProperty("DateOfBirth", s.toString())
            setUserProperty("DateOfBirth", "$s")
            LogUtil.info(TAG, "ageReport()---  DateOfBirth = $s")
        }
    }

    fun reportFacebookConnection(on: String?) {
        setProperty("FacebookConnection", on)
        setUserProperty("FacebookConnection", on)
        LogUtil.info(TAG, "facebookConnectionReport()---  on = $on")
    }


    fun reportSoundCloudConnection(state: String?) {
        if (!state.isNullOrBlank()) {
            setProperty("SoundCloudConnection", state)
            setUserProperty("SoundCloudConnection", state)
            LogUtil.info(TAG, "soundCloudConnectionReport():  state = $state")
        }
    }

    fun reportYouTubeConnection(state: String?) {
        if (!state.isNullOrBlank()) {
            setProperty("YouTubeConnection", state)
            setUserProperty("YouTubeConnection", state)
            LogUtil.info(TAG, "youtubeConnectionReport():  state = $state")
        }
    }

    fun reportPhoneNumberConnection(on: String?) {
        setProperty("PhoneNumberConnection", on)
        setUserProperty("PhoneNumberConnection", on)
        LogUtil.info(TAG, "phoneNumberConnectionReport()---  on = $on")
    }


    fun reportLocationPermission() {
        LogUtil.info(
            "CheckPermissionUtil",
            "isLocationPermGrantedAndOpen()---  Build.VERSION.SDK_INT >= Build.VERSION_CODES.M "
        )
        var locationOn = false
        if (ContextCompat.checkSelfPermission(
                AppContext.context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                AppContext.context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val locationManager = AppContext.context
                .getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            LogUtil.info("isGPSProviderEnabled()", "gps = $gpsEnabled")
            val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            LogUtil.info("isGPSProviderEnabled()", "network = $networkEnabled")
            if (gpsEnabled || networkEnabled) {
                LogUtil.info("CheckPermissionUtil", "isLocationPermGrantedAndOpen()---  result = true")
                locationOn = true
            }
        } else {
            LogUtil.info("CheckPermissionUtil", "isLocationPermGrantedAndOpen()---  result = false")
        }
        val state = if (locationOn) "Enabled" else "Disabled"
        setProperty("LocationPermission", state)
        setUserProperty("LocationPermission", state)
        LogUtil.info(TAG, "locationPermissionReport()---  state = $state")
    }

    fun reportPersonalPfpUpload(status: String) {
        LogUtil.info(TAG, " hasUploadedPersonalPfpReport()---  status = $status")
        setProperty("HasUploadedPersonalPfp", status)
    }

    /** Number of catch-up call users who are on the app (user type 1). */
    fun numOf1on1InAppPartyReport(num: Int) {
        setProperty("NumOf1on1InAppParty", num)
        setUserProperty("NumOf1on1InAppParty", num)
    }

    /** Number of catch-up call users taken from the contacts (user type 0). */
    fun numOf1on1ContactPartyReport(num: Int) {
        setProperty("NumOf1on1ContactParty", num)
        setUserProperty("NumOf1on1ContactParty", num)
    }

    fun reportFriendRouletteCall() {
        try {
            val oKOff = FlagUtils.isDailyCallOff(AccountManager.getCurrentUser().privacySettings)
            var status = if(oKOff) "Enabled" else "Disabled"
            LogUtil.info(TAG, " turnOnFriendRouletteCallReport()---  status = $status")
            setProperty("TurnOnFriendRouletteCall", status)
        } catch (e: Throwable) {
        }
    }

    fun reportExploreTabEnabled() {
        setProperty(
            "TurnOnExploreTab",
            if (AccountManager.getCurrentUser().isPrivacyHidden()) "Enabled" else "Disabled"
        )
    }

    fun reportAbTestFlags(abTestFlag: String?) {
        if (!TextUtils.isEmpty(abTestFlag)) {
            setProperty("ABTestFlag", abTestFlag)
            setUserProperty("ABTestFlag", abTestFlag)
            LogUtil.info(TAG, "reportABTestFlags()---  abTestFlag = $abTestFlag")
        }
    }
}
