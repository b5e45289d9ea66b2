/*
 * Sends device and locale details to the server: languages, app version, country code, time zone,
 * foreground flag and device name. On a SUCCESS code it may pass the response to
 * LoginUtil.handleLoginUserInfo, and for sync type 2 it reports user properties to Amplitude.
 * Calls are dropped when offline, without an API token, or when the same foreground flag was sent
 * under 2000 ms ago.
 */
package com.maverick.base.util.login

import com.amplitude.api.Amplitude
import com.amplitude.api.Identify
import com.maverick.base.http.ApiService
import com.maverick.base.http.NetworkUtil
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import kotlinx.coroutines.CoroutineScope
import language.LanguageSwitcher
import app.chat.isPremiumActive
import java.util.Locale
import kotlin.math.abs

/**
 * Sends client info, throttled through LoginUtil.loginRetryCount and lastLoginTime, which hold the last
 * sent foreground flag and send time.
 */
internal class LoginUtilUpdateClientInfoClosure(
    private val inputForeground: Int,
    private val syncType: Int,
    private val handleResponse: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // 更新前台后台标记
        var mForeground = inputForeground
        // A foreground app always reports 0, whatever inputForeground the caller gave, and both
        // the throttle and the request use this adjusted value.
        if (StringUtils.isAppForeground()) {
            mForeground = 0
        }

        if (!NetworkUtil.isNetworkAvailable() || !LoginUtil.hasApiToken()) {
            return
        }
        //同一时间段内 不重复调用
        val now = System.currentTimeMillis()
        // Example: flag 1 sent at t=10000, then flag 1 again at t=11500 gives 1500 ms and is
        // dropped. At t=12100 it gives 2100 ms, passes and sets lastLoginTime to 12100.
        var allowRetry = false
        //当前状态跟 请求时的状态不一致 (即刚刚赶上前后台的切换) 不判断
        allowRetry = if (LoginUtil.loginRetryCount == mForeground) {
            //  当前状态跟 请求时的状态也一致
            if (abs(System.currentTimeMillis() - LoginUtil.lastLoginTime) > 2000L) {
                // 间隔时间 超过限制值 就允许 请求
                LoginUtil.lastLoginTime = now
                true
            } else {
                // 当前时间 间隔 低于 限制值 不允许 请求
                false
            }
        } else {
            // A changed flag skips the time check but still restamps the time, so the next
            // same-flag call is measured from here.
            LoginUtil.lastLoginTime = now

            true
        }

        if (!allowRetry) {
            return
        }
        // Stored before the request is made, so even a failed or rejected request blocks the same
        // flag for the next 2000 ms.
        LoginUtil.loginRetryCount = mForeground
        val userCountryCode = DensityUtil.getUserCountryCode()
        LogUtil.info(
            LoginUtil.TAG,
            "updateClientInfo()---  come in syncType = $syncType foreground = $mForeground && 国家地区码  country code = $userCountryCode"
        )
        // Unlike the badge and sign-up closures, this call does not switch to Dispatchers.IO and
        // runs on the caller's dispatcher.
        val response = ApiService.defaultApi.updateClientInfo(
            Locale.getDefault().language, DensityUtil.getLanguage(),
            DensityUtil.getAppVersion(), userCountryCode,
            StringUtils.getTimeZone(), mForeground, DensityUtil.getDeviceName(),
            appLanguage = LanguageSwitcher.getLanguageTag(AppContext.context)
        )
        if (response.isSuccessful) {
            val body = response.body()

            // A null body makes this comparison false, so nothing further runs for it.
            if (LobbyProto.ResponseCode.SUCCESS == body?.code) {
                // When set, the whole response goes to LoginUtil.handleLoginUserInfo with the
                // fixed value 2.
                if (handleResponse) {

                    LoginUtil.handleLoginUserInfo(response, 2)
                }

                // Amplitude properties are reported only for sync type 2, and only when the body
                // carries a user.
                if (syncType == 2) {
                    val user = response.body()?.user
                    if (user != null) {
                        //report VoIP data
                        var isLobbyPremiumUser = "No"
                        // The profile label is No for a default photo and Yes for a custom one.
                        // Active premium with a non-empty moving photo overrides both with
                        // movingpfp, even for a default photo.
                        var defaultOrCustomProfile = "No"
                        if (!user.isDefaultPfp) {
                            defaultOrCustomProfile = "Yes"
                        }
                        val monthlyVOIPUsage = user.currentMonthUsage
                        if (user.isPremiumActive()) {
                            isLobbyPremiumUser = "Yes"
                        }
                        if (user.isPremiumActive() && user.movingProfilePhoto.length > 0) {
                            defaultOrCustomProfile = "movingpfp"
                        }
                        UserPropertyAmp.reportPersonalPfpUpload(defaultOrCustomProfile)
                        LogUtil.info(
                            UserPropertyAmp.TAG,
                            " monthlyVOIPUsageReport()---  time = $monthlyVOIPUsage"
                        )
                        // Monthly usage is set as a user property through Identify, while premium
                        // status goes out as a tracked event.
                        val identify = Identify()
                        identify.set("MonthlyVOIPUsage", monthlyVOIPUsage)
                        Amplitude.getInstance().identify(identify)
                        LogUtil.info(
                            UserPropertyAmp.TAG,
                            " isLobbyPremiumUserReport()---  status = $isLobbyPremiumUser"
                        )
                        AmplitudeTracker.track("IsLobbyPremiumUser", isLobbyPremiumUser)
                    }
                }

                // Runs on every SUCCESS response, whatever syncType or handleResponse is.
                UserPropertyAmp.reportFriendRouletteCall()
            }
        } else if (401 == response.code()) {
            // A 401 is only logged, and other HTTP errors end the call without any action.
            LogUtil.info("LOGOUT_TAG", "sync()---   401")
        }
    }
}
