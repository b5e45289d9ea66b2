/*
 * Decides where the splash activity goes next. It is written as a suspend function that receives a
 * CoroutineScope but never uses it. When an API token exists, it first copies ACTION_SEND extras
 * into activity.shareData, then follows the first matching branch of an ordered chain:
 * reactivation, deep link, push data, pending login steps from preferences and user flags, and
 * finally home plus the share sheet. Without a token it reports the app open, fetches A/B flags
 * and starts login.
 */
package com.maverick.lobby.activity

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.entity.login.PopupPartyTipsData
import com.maverick.base.entity.login.PopupPartyTipsSource
import com.maverick.base.manager.contacts.getUserFlag
import com.maverick.base.modules.LoginModule
import com.maverick.base.modules.MainModule
import com.maverick.base.thirdparty.amplitude.OthersAmp
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.HandlerUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.PrefUtil
import com.maverick.base.util.UriUtils
import com.maverick.base.util.UserManager
import com.maverick.base.util.Utils
import com.maverick.base.util.login.FlagUtils
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.util.login.SkyLabUtil
import push.state.DeepLinkCache
import app.jump.DeepLinkChecker
import kotlinx.coroutines.CoroutineScope
import app.sharesheet.ShareSheetRunnable
import signup.SignupManager

internal class BaseSplashActivityToTheRightViewClosure(
    private val activity: BaseSplashActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The token check alone chooses between the logged-in routing below and the login flow in
        // the else branch.
        if (LoginUtil.hasApiToken()) {
            val intent: Intent? = activity.intent
            val shareData = activity.shareData
            val intentAction = intent?.action
            // read content shared into the app through ACTION_SEND
            if (!TextUtils.isEmpty(intentAction) && intentAction.equals(Intent.ACTION_SEND, false)) {
                // runCatching swallows any failure while reading extras, so routing continues even
                // if shareData is only partly filled.
                runCatching {
                    val extras = intent?.extras
                    LogUtil.debugWithTag(shareData.TAG, "getShareData()======>$extras")
                    if (extras != null) {
                        // A stream and a text extra can both be present, in which case both
                        // filePath and text are set.
                        if (extras.containsKey(Intent.EXTRA_STREAM)) {
                            val fileUrl: String = UriUtils.getPath(activity, extras.getParcelable<Uri>(Intent.EXTRA_STREAM))
                            shareData.filePath = fileUrl
                            LogUtil.debugWithTag(shareData.TAG, "getShareData()---  \u5206\u4eab\u7c7b\u578b=shareSheetFileUrl=$fileUrl")
                        }
                        if (extras.containsKey(Intent.EXTRA_TEXT)) {
                            LogUtil.debugWithTag(shareData.TAG, "getShareData()---  \u5206\u4eab\u7c7b\u578b=textStart")
                            // A missing text or subject is stored as an empty string, never null.
                            shareData.text = extras.getString(Intent.EXTRA_TEXT) ?: ""
                            shareData.title = extras.getString(Intent.EXTRA_SUBJECT) ?: ""
                            LogUtil.debugWithTag(
                                shareData.TAG,
                                "getShareData()---  \u5206\u4eab\u7c7b\u578b=shareSheetUrl=${shareData.text} --shareSheetTitle=${shareData.title}"
                            )
                        }
                    }
                }
            }
            // Only the first true condition in this chain runs. For example, a deleted account
            // wins even when a deep link or push is pending.
            if (FlagUtils.isAccountDeleted()) {
                try {
                    LoginModule.service.launchLoginReactivate(activity)
                    activity.finish()
                } catch (e: Throwable) {
                    CacheErrorLogger.logError(e, "toReactivate()---   exception = ", activity.getTag2())
                }
            } else if (activity.deepLinkUri != null) {
                // The deep link is handed to the main screen through DeepLinkCache, not through
                // the intent.
                DeepLinkCache.uri = activity.deepLinkUri
                activity.launchHomeCleanTop()
            } else if (activity.pushData != null) {
                DeepLinkCache.pushData = activity.pushData
                activity.launchHomeCleanTop()
            } else if (AppPrefs.getBool("key_pref_NEED_LOGIN_VERIFY", false)) {
                LoginModule.service.launchLoginVerifyPhone(activity, 1)
            } else if (AppPrefs.getBool("key_pref_NEED_SET_BIRTH", false)) {
                LoginModule.service.launchLoginSetBirth(activity, 0)
            } else if (AppPrefs.getBool("key_pref_LOGIN_NEED_SHOW_GET_CONTACTS", false)) {
                LoginModule.service.launchLoginRequestContacts(activity)
            } else if (PrefUtil.getBoolean("LOGIN_SHOW_CLICK_POPUP_PARTY_PUSH${UserManager.getActiveUser().uid}", false)) {
                LoginModule.service.launchClickToJoinPopupParty(
                    activity,
                    PopupPartyTipsData(PopupPartyTipsSource.SIGNUP_FLOW.ordinal, 0, false)
                )
            } else if (getUserFlag("LOGIN_SHOW_PLAY_POPUP_PARTY_VIDEO", false)) {
                LoginModule.service.launchClickToJoinPopupParty(
                    activity,
                    PopupPartyTipsData(PopupPartyTipsSource.SIGNUP_FLOW.ordinal, 0, false)
                )
            } else if (getUserFlag("LOGIN_SHOW_SHARE_GROUP_WITH_SMS", false)) {
                LoginModule.service.launchLoginShareGroupWithSms(activity)
            } else if (getUserFlag("LOGIN_NEED_SHOW_FRIENDS_AFTER_SHARE", false)) {
                LoginModule.service.launchLoginFriendsOnLobby(activity)
            } else {
                // This is true when any extra's value equals "ACCEPT_LOBBY_ROOM_CALL", and then
                // both home launch and the share sheet are skipped. With no extras it is false.
                val noNeedCall = activity.intent.extras?.run {
                    keySet().any {
                        return@any this[it] == "ACCEPT_LOBBY_ROOM_CALL"
                    }
                } ?: false
                if (!noNeedCall) {
                    // app came back from background after more than an hour
                    val currentTimeMillis = System.currentTimeMillis()
                    val frontToBackTime = Utils.appFrontToBackTime
                    // 3600000 ms is one hour. For example, a timestamp of 1000000 and a current
                    // time of 4700000 give a difference of 3700000, which is greater than 3600000,
                    // so the result is true. A timestamp of 0 means it was never set and gives
                    // false. Both branches reset it to 0, so one timestamp is judged only once.
                    val isFrontToBackLongTime = if (frontToBackTime > 0L && currentTimeMillis - frontToBackTime > 3600000L) {
                        LogUtil.info("Utils", "isAppFrontToBackLongTime()---   appFrontToBackTime too long ")
                        Utils.appFrontToBackTime = 0L
                        true
                    } else {
                        Utils.appFrontToBackTime = 0L
                        false
                    }
                    val isClickIconToMain = if (isFrontToBackLongTime) {
                        LogUtil.info(
                            activity.getTag2(),
                            "isClickHomeIconToAppWhenAlreadyOpenApp()---   appFrontToBackTime too long  return false"
                        )
                        false
                    } else {
                        (!activity.isTaskRoot) && activity.intent?.run {
                            hasCategory(Intent.CATEGORY_LAUNCHER) && action == Intent.ACTION_MAIN
                        }?.also {
                            if (it) {
                                activity.shouldFinish = true
                                LogUtil.info(activity.getTag2(), "isClickHomeIconToAppWhenAlreadyOpenApp()---   return true\uff0cfinish")
                            }
                        } ?: false
                    }

                    // When it is true, the splash just closes and shows the existing task instead
                    // of launching home again.
                    if (isClickIconToMain) {
                        activity.finish()
                    } else {
                        try {
                            MainModule.service.launchMainWithDefaultHomeTab(activity)
                            activity.overridePendingTransition(0, 0)
                        } catch (e: Throwable) {
                            CacheErrorLogger.logError(e, "toHome()---   exception = ", activity.getTag2())
                        }
                    }
                    val state = activity.shareData
                    // The share sheet is posted on the main thread after state.delayMillis, so it
                    // runs after home has been launched.
                    HandlerUtil.getMainHandler().postDelayed(ShareSheetRunnable(state, activity), state.delayMillis)
                }
            }
            // This runs for every branch of the token path, including reactivation and deep-link
            // routing.
            LoginUtil.doSthSuccessLogin(2)
            // shouldFinish is set only together with the finish() call above, so this skips a
            // second finish.
            if (!activity.shouldFinish) {
                LogUtil.info(activity.getTag2(), "doSthSuccessLogin()---   ")
                activity.finish()
            }
        } else {
            // Only a deep link that DeepLinkChecker accepts is kept in SignupManager.signupUri and
            // reported with "DeepLink" labels. Anything else is reported with null values.
            if (DeepLinkChecker().isDeepLink(activity.deepLinkUri)) {
                SignupManager.signupUri = activity.deepLinkUri
                OthersAmp.openAppReport2("DeepLink", "DeepLink", null)
            } else {
                OthersAmp.openAppReport2(null, null, null)
            }
            SkyLabUtil.fetchABTestFlag()
            LoginModule.service.launchLogin(activity)
            activity.finish()
        }
    }
}
