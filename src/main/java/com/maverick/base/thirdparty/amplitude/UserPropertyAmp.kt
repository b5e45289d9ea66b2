/*
 * Gathers facts about the signed-in user and the device (permission states, linked accounts, ids,
 * versions, time zone) and passes each one as a named value to the inherited setProperty and, for
 * most, setUserProperty calls. reportUserInfo is the bundled pass: it runs only when an API token
 * exists and at most once per 30-second window, held in lastUserInfoReportTime, and it calls
 * reportLocationPermission as one of its steps. The other methods are single-purpose entry points
 * for when one fact changes, and several of them skip null, blank or non-positive input.
 * adidReport is the only asynchronous path.
 */
package com.maverick.base.thirdparty.amplitude

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.ads.identifier.AdvertisingIdClient
import com.google.common.util.concurrent.Futures
import com.amplitude.api.Amplitude
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppContext
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.login.FlagUtils
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.util.permission.PermissionUtil
import app.lobby.report.LobbyAmplitude
import app.chat.birthdayToInt
import app.chat.isPrivacyHidden
import java.util.TimeZone
import java.util.concurrent.Executors

object UserPropertyAmp : AmplitudeTracker() {

    private var lastSentTimeD: Long = 0
    private var lastSentTimeE: Long = 0

    internal var TAG = "UserPropertyAmp"

    /**
     * Epoch millis of the last reportUserInfo pass that got past the throttle. Because it starts
     * at 0, the first call is never throttled.
     */
    internal var lastUserInfoReportTime: Long = 0

    /** When the number of popup party groups and of muted ones were last reported (ms). */
    var lastPopupPartyGroupsReportTime: Long = 0
    var lastMutedPopupPartyGroupsReportTime: Long = 0

    /**
     * Every step runs inside one try, so an exception in any step ends the pass silently and the
     * steps after it are not sent.
     */
    fun reportUserInfo() {
        try {
            if (LoginUtil.hasApiToken()) {
                val userId = LoginUtil.getCurrentUid()
                val now = System.currentTimeMillis()
                // Skip if already reported within the last 30 seconds
                if (now - lastUserInfoReportTime <= 30 * 1000) {
                    // Example: if the last pass was at 100000 ms, a call at 130000 gives a
                    // difference of 30000 and returns here, while a call at 130001 runs.
                    LogUtil.info(TAG, "userInfoDataReport()--- return")
                    return
                }
                // The time is stored before anything is sent, so a pass that throws part way still
                // blocks further passes for the next 30 seconds.
                lastUserInfoReportTime = now
                // An empty user id leaves both clients' user ids untouched, but the remaining
                // properties are still reported.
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

                // The app-level notification switch is mapped to the same Enabled or Disabled
                // wording used by every permission property here.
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

                // Runs its own permission and provider checks and sends both property kinds
                // itself.
                reportLocationPermission()
                val contactOn = if (PermissionUtil.isContactPermissionGranted()) "Enabled" else "Disabled"
                setProperty("ContactPermission", contactOn)
                setUserProperty("ContactPermission", contactOn)
                LogUtil.info(TAG, "contactPermissionReport()---  on = $contactOn")
                val context = AppContext.context
                // Calendar counts as Enabled only when both write and read are granted, so either
                // one alone gives Disabled. Unlike the other permissions, this one goes only to
                // setProperty.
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
                // Sent only as a user property under the lowercase timezone key. timeZoneReport
                // sends a separate TimeZone key taken from TimeZone.getDefault().
                setUserProperty("timezone", StringUtils.getTimeZoneId())
                LogUtil.info(TAG, "userInfoDataReport()---   ")
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Zero or negative values are dropped. A positive value is sent as its decimal string, for
     * example 12345 becomes "12345".
     */
    fun reportDateOfBirth(s: Long) {
        if (s > 0) {
            setProperty("DateOfBirth", s.toString())
            setUserProperty("DateOfBirth", "$s")
            LogUtil.info(TAG, "ageReport()---  DateOfBirth = $s")
        }
    }

    /**
     * There is no null or blank check here, unlike the SoundCloud and YouTube methods, so whatever
     * value arrives is passed on as is.
     */
    fun reportFacebookConnection(on: String?) {
        setProperty("FacebookConnection", on)
        setUserProperty("FacebookConnection", on)
        LogUtil.info(TAG, "facebookConnectionReport()---  on = $on")
    }


    /**
     * Null or blank states send nothing and log nothing.
     */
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

    /**
     * Like reportFacebookConnection, the value is sent without any check.
     */
    fun reportPhoneNumberConnection(on: String?) {
        setProperty("PhoneNumberConnection", on)
        setUserProperty("PhoneNumberConnection", on)
        LogUtil.info(TAG, "phoneNumberConnectionReport()---  on = $on")
    }

    fun profilePrivacyStatusReport(status: String) {
        setProperty("ProfilePrivacyStatus", status)
        setUserProperty("ProfilePrivacyStatus", status)
        LogUtil.info(TAG, "profilePrivacyStatusReport()---  status = $status")
    }

    /**
     * The name is sent as given, including an empty string.
     */
    fun schoolNameReport(name: String) {
        setProperty("SchoolName", name)
        setUserProperty("SchoolName", name)
        LogUtil.info(TAG, "schoolNameReport()---  name = $name")
    }


    /**
     * Enabled only when fine and coarse location are both granted and at least one of the GPS or
     * network providers is switched on. Example: both permissions granted but both providers off
     * gives Disabled.
     */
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
            // Reached only when both permissions are granted. The cast expects the location
            // service to exist on the device.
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

    /**
     * Calls only setProperty, and the status is sent unchecked.
     */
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

    /**
     * Reading the current user's privacy settings is wrapped in a try, so any exception drops this
     * report without logging.
     */
    fun reportFriendRouletteCall() {
        try {
            val oKOff = FlagUtils.isDailyCallOff(AccountManager.getCurrentUser().privacySettings)
            var status = if(oKOff) "Enabled" else "Disabled"
            LogUtil.info(TAG, " turnOnFriendRouletteCallReport()---  status = $status")
            setProperty("TurnOnFriendRouletteCall", status)
        } catch (e: Throwable) {
        }
    }

    /**
     * Enabled when the current user reports privacy hidden. It goes only to setProperty and,
     * unlike reportFriendRouletteCall, is not wrapped in a try.
     */
    fun reportExploreTabEnabled() {
        setProperty(
            "TurnOnExploreTab",
            if (AccountManager.getCurrentUser().isPrivacyHidden()) "Enabled" else "Disabled"
        )
    }

    /** The device id the server knows this install by (IMEI is not readable, so ANDROID_ID). */
    fun imeiReport() {
        val imei = DensityUtil.getImei(AppContext.context)
        // An empty or null id sends nothing.
        if (!TextUtils.isEmpty(imei)) {
            setProperty("IMEI", imei)
            setUserProperty("IMEI", imei)
            LogUtil.info(TAG, "imeiReport()---  imei = $imei")
        }
    }

    /**
     * Reads ANDROID_ID through the given context's resolver rather than AppContext. An empty or
     * null result sends nothing.
     */
    fun androidIdReport(context: Context) {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!TextUtils.isEmpty(androidId)) {
            setProperty("AndroidID", androidId)
            setUserProperty("AndroidID", androidId)
            LogUtil.info(TAG, "androidIdReport()---  androidId = $androidId")
        }
    }

    /** Reads the advertising id off the main thread; AdIdCallback reports it once it is known. */
    fun adidReport() {
        val context = AppContext.context
        try {
            // With no provider available the lookup is never started, so AdIdCallback does not
            // run.
            if (!AdvertisingIdClient.isAdvertisingIdProviderAvailable(context)) {
                LogUtil.info(TAG, "adidReport()---  no advertising id provider")
                return
            }
            // getAdvertisingIdInfo returns a future. Futures.addCallback runs AdIdCallback on a
            // newly created single-thread executor when that future completes, so this method
            // returns before the id is known.
            Futures.addCallback(
                AdvertisingIdClient.getAdvertisingIdInfo(context),
                AdIdCallback(),
                Executors.newSingleThreadExecutor()
            )
        } catch (e: Throwable) {
            // Only errors raised while starting the lookup reach this catch. The outcome of the
            // future itself goes to the callback.
            LogUtil.info(TAG, "adidReport()---  exception = ${e.message}")
        }
    }

    fun timeZoneReport() {
        // Read at call time from the device default, giving an id such as Europe/Paris.
        val timeZone = TimeZone.getDefault().id
        setProperty("TimeZone", timeZone)
        setUserProperty("TimeZone", timeZone)
        LogUtil.info(TAG, "timeZoneReport()---  timeZone = $timeZone")
    }

    /** The user who invited this one (the last inviter seen at login); an empty id is skipped. */
    fun referredByReport(userId: String?) {
        if (!TextUtils.isEmpty(userId)) {
            setProperty("ReferredBy", userId)
            setUserProperty("ReferredBy", userId)
            LogUtil.info(TAG, "referredByReport()---  userId = $userId")
        }
    }

    /** The day this user signed up (today, as the sign-up finishes), as yyyy-MM-dd. */
    fun signupDateReport() {
        // Locale.US keeps the digits ASCII whatever the device language. The device's default time
        // zone decides the day, so a sign-up at 23:30 local time is dated that local day.
        val date = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date())
        setProperty("SignupDate", date)
        setUserProperty("SignupDate", date)
        LogUtil.info(TAG, "signupDateReport()---  date = $date")
    }

    /** The app version the user signed up with. */
    fun signupVersionReport() {
        // An exception from the package lookup or a null versionName both become an empty string.
        // An empty version skips both properties but is still logged.
        val version = runCatching {
            AppContext.context.packageManager.getPackageInfo(AppContext.context.packageName, 0).versionName
        }.getOrNull() ?: ""
        if (!TextUtils.isEmpty(version)) {
            setProperty("SignupVersion", version)
            setUserProperty("SignupVersion", version)
        }
        LogUtil.info(TAG, "signupVersionReport()---  version = $version")
    }

    fun reportAbTestFlags(abTestFlag: String?) {
        // Null or empty flags are not sent.
        if (!TextUtils.isEmpty(abTestFlag)) {
            setProperty("ABTestFlag", abTestFlag)
            setUserProperty("ABTestFlag", abTestFlag)
            LogUtil.info(TAG, "reportABTestFlags()---  abTestFlag = $abTestFlag")
        }
    }
}
