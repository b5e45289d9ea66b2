/*
 * Runs a suspend startup sequence for MainActivity. It may first request a SoundCloud token online
 * and loads group members from the database. After a 1.2 second pause it starts several managers,
 * clears the file cache and reports daily activity. Next it sends a home-screen entry report for
 * login analytics, unless a per-user mock-room flag is set. It ends by waiting two minutes and
 * recording the current time as the last add-friends display time. The delays only suspend this
 * coroutine, so the steps run strictly in order.
 */
package com.maverick.main.ext

import android.text.TextUtils
import app.analytics.AppsFlyerReporter
import com.maverick.base.cache.FileCacheManager
import com.maverick.base.manager.contacts.putUserFlag
import com.maverick.base.modules.SnapUIModule
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.login.LoginPreferences
import com.maverick.common.rollcall.RollCallLIkeManager
import com.maverick.common.utils.manager.invite.InviteManager
import com.maverick.common.utils.popwin.PopWinManager
import com.maverick.group.manager.GroupMemberManager
import com.maverick.main.activity.MainActivity
import signup.SignupManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class MainActivityExtDelayHandleInIOClosure(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The online fetch runs only when no token is stored and the per-user fetched flag is
        // false. Its success and failure callbacks call AppPrefs.setSoundCloudTokenFetched with
        // true or false.
        if (TextUtils.isEmpty(AppPrefs.getSoundCloudAccessToken())) {
            // The key ends with getUid2, so each user id has its own flag, which defaults to
            // false.
            val fetched = AppPrefs.getBool(
                "key_pref_key_aready_fetch_sound_cloud_token${AppPrefs.getUid2()}",
                false
            )
            if (!fetched) {
                activity.soundCloudConnectViewModel.fetchSoundCloudTokenOnline(
                    MainActivityExtTryFetchSoundcloudTokenClosure,
                    MainActivityExtTryFetchSoundcloudTokenClosure2
                )
            }
        }

        GroupMemberManager.populateDataFromDB()
        delay(1200)

        SnapUIModule.getService().peekBusinessInit()
        RollCallLIkeManager.generateFavoriteData()
        InviteManager.initUserInteraction()
        FileCacheManager.clearFileCache()
        AppsFlyerReporter.dauReport()
        LoginPreferences.clearInviteUser()

        // Both home-screen reports are skipped entirely when this per-user mock-room flag is true.
        if (!AppPrefs.getBool("key_require_to_open_mock_room" + "_" + AppPrefs.getUid2(), false)) {
            val needLoginEnterHomeScreenAsNewUserReport: Boolean =
                SignupManager.needLoginEnterHomeScreenAsNewUserReport()
            // A new user sends "Yes". Otherwise "No" is sent only when the new-user report setting
            // is enabled, and LOGIN_NEW_USER_AMP_REPORT is then set to false.
            if (needLoginEnterHomeScreenAsNewUserReport) {
                LoginAmp.enterHomeScreenReport("Yes")
            } else {
                if (SignupManager.isLoginNewUserAmpReportEnabled) {
                    LoginAmp.enterHomeScreenReport("No") //只有之前打开的话，才上报
                }
                putUserFlag("LOGIN_NEW_USER_AMP_REPORT", false)
            }
        }
        // The timestamp is written only if this coroutine is still active after two minutes,
        // because a cancelled delay throws and skips the last step.
        delay(2 * 60 * 1000L)
        PopWinManager.recordLastShowAddFriendsTime(System.currentTimeMillis())
    }
}
