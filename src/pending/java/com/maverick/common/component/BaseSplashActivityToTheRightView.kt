/*
 * Routes the splash screen to the next screen and decides whether it finishes itself. For a
 * logged-in user it takes one of three paths: a pending deeplink, a pending push payload, or a
 * fixed chain of pending login steps ending in the main screen. The deeplink path records its
 * result in isPushHandled and the push path records its result in isLaunching. A trailing block
 * reads both flags, unless isDeeplinkHandled is set, to decide whether to call finish(). A user
 * who is not logged in is tracked, sent to login, and the splash is finished either at once or
 * after a delay.
 */
package com.maverick.common.component

import android.content.Intent
import android.text.TextUtils
import cc.GroupInfoCallback
import cc.RoomIdCallback
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.event.SpeakApplyGooglePushClickEvent
import com.maverick.base.manager.pnotification.PushNotificationManager
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.LoginModule
import com.maverick.base.modules.MainModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.main.MainTab
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.share.ShareUtil
import com.maverick.common.follow.FollowUtil
import com.maverick.base.util.AppState
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.PrefUtil
import com.maverick.base.util.UserManager
import m9.AccountStatusUtil
import account.CurrentUserProvider
import navigation.TopFragmentTracker
import r.ActivityFinishRunnable
import s8.AnalyticsTracker

/**
 * Reads deeplinkUri and pushData into locals once, so a deeplink always takes precedence over push
 * data when both are set.
 */
suspend fun BaseSplashActivity.toTheRightView() {
    if (CurrentUserProvider.isLogin()) {
        val deeplinkUri = this.deeplinkUri
        val pushData = this.pushData
        if (deeplinkUri != null) {
            // Every deeplink handler is created up front as a callable value, whether or not the
            // chosen branch uses it.
            val toRoomActivity = handleDeeplink5()
            val toHome = handleDeeplink3()
            val toProfile = handleDeeplink4()
            val toReactivate = handleDeeplink2()
            val finish = handleDeeplink1()
            logD("handleDeepLinkTo()---   come in")
            // The deleted-account case yields false. That lets the trailing block finish the
            // splash once toReactivate has run. Every other case yields true.
            isPushHandled = when {
                AccountStatusUtil.isMeDeleteAccount() -> {
                    logD("handleDeepLinkTo()---   isMeDeleteAccount toReactivate()")
                    toReactivate()
                    false
                }
                else -> when {
                    // Phone verification is checked before the birthday reset. In both cases the
                    // deeplink itself is not dispatched.
                    UserManager.getUser().phoneNumber.isNullOrBlank() && UserManager.getUser().needVerifyPhoneNum -> {
                        LoginModule.getService().launchLoginVerifyPhone(this, false)
                        true
                    }
                    UserManager.getUser().birthdayResetNeeded -> {
                        LoginModule.getService().launchLoginSetBirth(this, true)
                        true
                    }
                    else -> {
                        logD("handleDeepLinkTo()---   deeplink!=null ")
                        // Home is opened before the deeplink target, so the target screen sits on
                        // top of home.
                        toHome()
                        val uriStr = deeplinkUri.toString()
                        val scene = deeplinkUri.getQueryParameter("scene") ?: ""
                        val deepLinkUid = deeplinkUri.getQueryParameter("uid") ?: ""
                        logD("handleDeepLinkTo()---   uriStr = $uriStr && " +
                            " scene = $scene && uid = $deepLinkUid")

                        // Within deeplobby links, a room scene is checked first, then a group
                        // scene, then a uid. The room and group lookups resolve asynchronously and
                        // receive finish through their callbacks. A deeplobby link that matches
                        // none of these is only tracked.
                        if (!TextUtils.isEmpty(uriStr) && uriStr.contains("deeplobby://")) {
                            if (!TextUtils.isEmpty(uriStr) && !TextUtils.isEmpty(scene) && uriStr.contains(
                                    "room?scene")
                            ) {
                                ShareUtil.getRoomIdByScene(scene,
                                    RoomIdCallback(clickHandler, toRoomActivity, this, finish))
                            } else if (!TextUtils.isEmpty(uriStr) && !TextUtils.isEmpty(scene) && uriStr.contains(
                                    "group?scene")
                            ) {
                                ShareUtil.getGroupInfoByScene(scene,
                                    GroupInfoCallback(this, clickHandler, finish))
                            } else if (!TextUtils.isEmpty(deepLinkUid)) {
                                // 关注邀请人, 然后打开用户详情
                                FollowUtil.followAction(deepLinkUid, "InviteDeepLink")
                                toProfile(deepLinkUid)
                            }
                            AnalyticsTracker.track("DeepLink", "DeepLink", null)
                        } else if (clickHandler.isBranchDeepLink(deeplinkUri)) {
                            logD("handleDeepLinkTo()---   branch deeplink 交给 BaseBranchActivity 处理")
                            AnalyticsTracker.track("DeepLink", "DeepLink", null)
                        } else {
                            finish()
                            logD("handleDeepLinkTo()---   deeplink is not  deeplobby, do nothing")
                        }
                        true
                    }
                }
            }
        } else if (pushData != null) {
            // Each push handler is created up front, just as in the deeplink path.
            val finish = handlePush1()
            val toReactivate = handlePush2()
            val toHomeCleanActivityTop = handlePush3()
            val toHome = handlePush4()
            val toUserProfile = handlePush5()
            val toHomeProfileChat = handlePush6()
            val toHomeProfileVisitor = handlePush7()
            val toProfileChat = handlePush8()
            val toProfileVisitor = handlePush9()
            val toGroup = handlePush10()
            val toRoom = handlePush11()
            val toFollowUserOnLine = handlePush12()
            val toPokeProfile = handlePush13()
            val toHomeActivity = handlePush14()
            logD("handlePushTo()---   come in Utils.homeIsOpen = ${AppState.isHomeOpen}")
            // This mirrors the deeplink branch, but the result goes to isLaunching. The
            // deleted-account case gives false, and every other case gives true.
            isLaunching = when {
                AccountStatusUtil.isMeDeleteAccount() -> {
                    logD("handlePushTo()---   isMeDeleteAccount toReactivate()")
                    toReactivate()
                    false
                }
                else -> when {
                    UserManager.getUser().phoneNumber.isNullOrBlank() && UserManager.getUser().needVerifyPhoneNum -> {
                        LoginModule.getService().launchLoginVerifyPhone(this, false)
                        true
                    }
                    UserManager.getUser().birthdayResetNeeded -> {
                        LoginModule.getService().launchLoginSetBirth(this, true)
                        true
                    }
                    else -> {
                        PushNotificationManager.clearNotifications()
                        // This value is true when home was not open and has just been launched.
                        // Otherwise it is true only if the tracked fragments match one of the two
                        // accepted combinations. It later decides between the home-profile
                        // handlers and the per-user profile handlers for types 10 and 11.
                        val isInvisitorOrProfile = if (!AppState.isHomeOpen) {
                            logD("handlePushTo()---   toHome()")
                            toHome()
                            true
                        } else {
                            toHomeCleanActivityTop()
                            // Because && binds tighter than ||, this reads as two alternatives.
                            // The first is: tracker ready, with placeholder fragments on both top
                            // and bottom. The second is: placeholder on top, a game room
                            // underneath, and the room minimized.
                            val isOnPlaceholder =
                                TopFragmentTracker.isReady() && TopFragmentTracker.topFragmentName() == "PlaceholderFragment" && TopFragmentTracker.bottomFragmentName() == "PlaceholderFragment" ||
                                    (TopFragmentTracker.topFragmentName() == "PlaceholderFragment" && TopFragmentTracker.bottomFragmentName() == "GameRoomFragment" && RoomModule.getService().isRoomMinimized())
                            logD("handlePushTo()---   not toHome")
                            isOnPlaceholder
                        }

                        when (pushData.type) {
                            1, 7 -> {
                                // An empty roomId for type 1 or 7 dispatches nothing and does not
                                // call finish(). Only the analytics call below still runs.
                                val roomId = pushData.roomId
                                if (!TextUtils.isEmpty(roomId)) {
                                    // When the push targets the room already joined, no rejoin
                                    // happens. A host receiving a type 7 push gets
                                    // SpeakApplyGooglePushClickEvent, which carries the current
                                    // minimized state. Every other case posts
                                    // RoomMinimizeEvent(false).
                                    if (RoomModule.getService().currentRoom?.roomId == pushData.roomId) {
                                        if (pushData.type == 7 && RoomModule.getService()
                                                .isMyRoleHost()
                                        ) {
                                            RxBus.get()
                                                .post(
                                                    SpeakApplyGooglePushClickEvent(
                                                        RoomModule.getService()
                                                            .isRoomMinimized()
                                                    )
                                                )
                                        } else {
                                            RxBus.get().post(RoomMinimizeEvent(false))
                                        }
                                        finish()
                                        logD("handlePushTo()---   send RoomMinimizeEvent type = ${pushData.type}")
                                    } else {
                                        // Maps the numeric entry to an analytics source. For
                                        // example, entry 3 becomes "Group_Live_Rooms", and any
                                        // value outside 0 to 3 becomes "N/A".
                                        val entry = when (pushData.entry) {
                                            0 -> "Dispatch"
                                            1 -> "OnlineFollowing_JoinVia_Push_JoinFriendsRoom"
                                            2 -> "InAppInvite"
                                            3 -> "Group_Live_Rooms"
                                            else -> "N/A"
                                        }
                                        // An invite can be flagged either directly or by the
                                        // entry. For example, invite 0 with entry 2 still gives
                                        // true.
                                        val invited =
                                            pushData.invite == 1 || pushData.entry == 2
                                        if (pushData.type == 7 && RoomModule.getService()
                                                .isMyRoleHost()
                                        ) {
                                            // This flag is set only for a host opening a type 7
                                            // push for a different room. It is set before toRoom
                                            // runs.
                                            AppState.roomJoinFromPush = true
                                        }
                                        toRoom("FromNotifications",
                                            entry,
                                            roomId,
                                            invited,
                                            pushData.seatType)
                                    }
                                }
                            }
                            2 -> {
                                toUserProfile(pushData.uid)
                            }
                            3 -> {
                                RoomModule.getService().launchNewsAct(this, true)
                                finish()
                            }
                            4 -> {
                                // The chat tab is launched only when no chat is currently open.
                                // The splash is finished in either case.
                                if (TextUtils.isEmpty(ChatModule.getService().currentChatId)) {
                                    MainModule.getService().launchMainWithHomeTab(this, MainTab.Chat)
                                }
                                finish()
                            }
                            5 -> {
                                MainModule.getService().launchMainWithHomeTab(this, MainTab.Chat)
                                finish()
                            }
                            6 -> {
                                MainModule.getService().launchMainWithHomeTab(this, MainTab.Chat)
                                // The chat tab is launched first, so the group screen opens above
                                // it. This branch does not call finish() itself.
                                toGroup(pushData.groupId)
                            }
                            8 -> {
                                val uid = pushData.uid
                                // An empty uid cannot be opened, so the splash just finishes.
                                if (TextUtils.isEmpty(uid)) {
                                    logD("handlePushTo()---   关注的人上线通知, 但是拿不到对方的userId")
                                    finish()
                                } else {
                                    toFollowUserOnLine(uid,
                                        pushData.name,
                                        pushData.time)
                                }
                            }
                            9 -> {
                                val uid = pushData.uid
                                if (TextUtils.isEmpty(uid)) {
                                    logD("handlePushTo()---   点击Poke对应用户 但是拿不到对方的userId")
                                    finish()
                                } else {
                                    toPokeProfile(uid)
                                }
                            }
                            10 -> {
                                val visitorUserId = pushData.uid
                                // A visitor the user follows opens the home visitor view only when
                                // isInvisitorOrProfile holds. Otherwise that visitor's own profile
                                // is opened by uid.
                                if (CurrentUserProvider.isFollowed(visitorUserId) && isInvisitorOrProfile) {
                                    toHomeProfileVisitor()
                                } else {
                                    toProfileVisitor(visitorUserId)
                                }
                            }
                            11 -> {
                                val chatUserId = pushData.uid
                                // Follows the same rule as type 10, but for the chat views.
                                if (CurrentUserProvider.isFollowed(chatUserId) && isInvisitorOrProfile) {
                                    toHomeProfileChat()
                                } else {
                                    toProfileChat(chatUserId)
                                }
                            }
                            12 -> {
                                toHomeActivity()
                            }
                            else -> {
                                finish()
                            }
                        }

                        // Runs after every push type, including unknown types and an empty roomId.
                        AnalyticsTracker.track("PushNotifications", pushData.name, pushData.time)
                        true
                    }
                }
            }
        } else if (AccountStatusUtil.isMeDeleteAccount()) {
            // The pending login steps are checked in this fixed order, and only the first flag
            // found true is launched. The boolean passed to the phone-verify and birthday
            // launchers differs from the one used in the deeplink and push paths.
            launchLoginAndFinish()
        } else if (PrefUtil.getBoolean("key_pref_NEED_LOGIN_VERIFY",
                false)
        ) {
            LoginModule.getService().launchLoginVerifyPhone(this, true)
        } else if (PrefUtil.getBoolean("key_pref_NEED_SET_BIRTH", false)
        ) {
            LoginModule.getService().launchLoginSetBirth(this, false)
        } else if (PrefUtil.getBoolean("key_pref_LOGIN_NEED_SHOW_GET_CONTACTS",
                false)
        ) {
            LoginModule.getService().launchLoginRequestContacts(this)
        } else if (PrefUtil.getBoolean("key_pref_LOGIN_SHOW_PUSH_PERMISSION",
                false)
        ) {
            LoginModule.getService().launchLoginRequestPushPermission(this)
        } else if (PrefUtil.getBoolean("key_pref_LOGIN_SHOW_OPEN_FAKE_ROOM",
                false)
        ) {
            LoginModule.getService().launchLoginClickNotificationRoom(this)
        } else {
            // Scans every extra value for the marker string. If the marker is found, this branch
            // launches nothing. Null extras count as false.
            val isClickRoomPush = intent.extras?.let {
                var isAcceptLobbyRoomCall = false
                for (key in it.keySet()) {
                    if (it.get(key) == "ACCEPT_LOBBY_ROOM_CALL") {
                        isAcceptLobbyRoomCall = true
                        break
                    }
                }
                isAcceptLobbyRoomCall
            } ?: false
            if (!isClickRoomPush) {
                // After a long stay in the background, launch state is reset and the app is
                // treated as a fresh launch, which opens the main screen.
                val isTooLongAppFrontToBackTime = isAppFrontToBackLongTime()
                val isFirstTimeClickHomeIconToOpenApp = if (isTooLongAppFrontToBackTime) {
                    resetLaunchState()
                    logD("isClickHomeIconToAppWhenAlreadyOpenApp()---   appFrontToBackTime too long  return false")
                    false
                } else {
                    // Because of short-circuiting, the also block runs only when the activity is
                    // not the task root. It sets isDeeplinkHandled and resets state only when the
                    // intent is a MAIN/LAUNCHER intent. Setting isDeeplinkHandled skips the
                    // trailing block below.
                    !isTaskRoot && (intent != null && intent!!.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent!!.action).also {
                        if (it) {
                            isDeeplinkHandled = true
                            resetLaunchState()
                            // 源 isClickHomeIconToAppWhenAlreadyOpenApp
                            logD("isClickHomeIconToAppWhenAlreadyOpenApp()---   return true，finish")
                        }
                    }
                }
                // If the icon was tapped while a task already exists, the splash simply finishes
                // instead of opening a second main screen.
                if (isFirstTimeClickHomeIconToOpenApp) {
                    finish()
                } else {
                    // overridePendingTransition(0, 0) suppresses the animation for the transition
                    // into the main screen.
                    MainModule.getService().launchMainWithDefaultHomeTab(this)
                    overridePendingTransition(0, 0)  // 转场动画 打开 关闭
                }
            }
        }

        // Skipped when the launcher-icon case above set isDeeplinkHandled. Otherwise the user
        // state is updated to 2 and launch state is reset.
        if (!isDeeplinkHandled) {
            CurrentUserProvider.updateState(2)
            resetLaunchState()
            logD("doSthSuccessLogin()---   handleDeeplink()---   comeInDeepLink = $isPushHandled")
            // The splash is finished here only when both flags are false. That happens after a
            // deleted-account reactivation, or whenever isLaunching was never set true by the push
            // path.
            if (!isPushHandled) {
                if (!isLaunching) {
                    resetLaunchState()
                    logD("doSthSuccessLogin()---   handleDeeplink()---   正常启动分发跳转结束，finish")
                    finish()
                }
            }
        }
    } else {
        // A null uri makes the let expression null, and comparing it with true makes the condition
        // false. A deeplobby link or a Branch link counts as a deeplink for tracking.
        if (deeplinkUri?.let { uri ->
                logD("isDeeplink()---   deeplink!=null ")
                val uriStr = uri.toString()
                logD("isDeeplink()---   uriStr = $uriStr ")
                uriStr.contains("deeplobby://") || clickHandler.isBranchDeepLink(uri)
            } == true
        ) {
            AnalyticsTracker.track("DeepLink", "DeepLink", null)
        } else {
            AnalyticsTracker.track(null, null, null)
        }
        LoginModule.getService().launchLogin(this)
        // For a Branch link, finishing is deferred by posting an ActivityFinishRunnable for this
        // activity after 800 ms. Any other case resets launch state and finishes immediately.
        if (clickHandler.isBranchDeepLink(deeplinkUri)) {
            MainThreadHandler.get().postDelayed(ActivityFinishRunnable(this), 800)
        } else {
            resetLaunchState()
            logD("toLogin()---   正常启动到登录界面，222 finish")
            finish()
        }
    }
}
