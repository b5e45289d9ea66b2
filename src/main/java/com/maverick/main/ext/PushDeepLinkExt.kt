/*
 * Routes a pending deep link or push payload, parked in DeepLinkCache, to the matching screen of
 * the main activity. A cached uri wins over push data and goes straight to handleDeepLink. Push
 * data is acted on only when the app is not in the foreground, and it is then dispatched on its
 * numeric type to room joins, profile, chat, tab or camera pages through deepLinkHelper and the
 * module services. Both cache fields are cleared on every path that finds something cached, so
 * each payload is handled at most once.
 */
package com.maverick.main.ext

import android.text.TextUtils
import com.maverick.base.entity.push.PushSimpleData
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.event.SpeakApplyGooglePushClickEvent
import com.maverick.base.manager.pnotification.PushNotificationManager
import com.maverick.base.modules.ChatThreadModule
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.MainModule
import com.maverick.base.modules.PeekUIModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.main.MainTab
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.OthersAmp
import com.maverick.base.util.AccountManager
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.main.activity.MainActivity
import push.state.DeepLinkCache
import community.banner.HomeNavigator

private const val TAG = "DistributionExt"

/**
 * With both cache fields null the function only logs its entry and returns.
 */
fun MainActivity.handlePushDeepLink2() {
    LogUtil.info(TAG, "handlePushDeepLink()---  come in ")
    if (DeepLinkCache.uri != null) {
        LogUtil.info(TAG, "handleDeeplink()---  come in ")
        handleDeepLink(this, false, DeepLinkCache.uri)
        // Clearing pushData as well means a push cached alongside a uri is dropped, not handled on
        // a later call.
        DeepLinkCache.uri = null
        DeepLinkCache.pushData = null
    } else if (DeepLinkCache.pushData != null) {
        LogUtil.info(TAG, "handlePush()---  come in ")

        // Copied to a local because the cache field is mutable, which lets the null check below
        // smart-cast it.
        val pushData: PushSimpleData? = DeepLinkCache.pushData
        val tag = deepLinkHelper.tag
        val flag = StringUtils.homeIsOpen
        LogUtil.info(tag, "handlePushTo()---   come in Utils.homeIsOpen = " + flag)
        // In the foreground nothing is dispatched or reported, but the cache is still cleared
        // below.
        if (!AccountManager.isOnForeground(this) && pushData != null) {
            // 清除所有的通知
            PushNotificationManager.cleanAllNotification2()
            val navigator = HomeNavigator
            val isMainFragment =
                navigator.currentMainRoute != "PlaceholderFragment" || navigator.currentRoomRoute != "PlaceholderFragment"
            val isPublicRoom =
                isMainFragment && navigator.currentMainRoute == "PlaceholderFragment" && navigator.currentRoomRoute == "GameRoomFragment"
            if (isPublicRoom) {
                RoomModule.service.isRoomMinimized()
            }

            // Types 5 and 11, and any other value not listed, fall to the empty else branch.
            when (pushData.type) {
                1, 7 -> { // 房间推送
                    val itemRoomId = pushData.roomId
                    if (!TextUtils.isEmpty(itemRoomId)) {
                        // Already in the pushed room: there is no rejoin, only an event for the
                        // room screen; type 7 for a host carries the minimized state.
                        if (RoomModule.service.currentRoom?.roomId == pushData.roomId) {
                            // 当前房间 不进入点击了
                            if (pushData.type == 7 && RoomModule.service.isMyRoleHost()) {
                                // google : speak上麦申请  推送 弹框
                                RxBus.getInstance().post(
                                    SpeakApplyGooglePushClickEvent(
                                        RoomModule.service.isRoomMinimized()))
                            } else {
                                RxBus.getInstance().post(RoomMinimizeEvent(false))
                            }
                            // Logged for both same-room outcomes.
                            LogUtil.info(tag, "handlePushTo()---   send RoomMinimizeEvent type = " + pushData.type)
                        } else {
                            // 开始进入语音房
                            val buttonPush = "FromNotifications"
                            var session = "N/A"

                            // Entries outside 0 to 3 leave session at N/A.
                            when (pushData.entry) {
                                0 -> session = "Dispatch"
                                1 -> session = "OnlineFollowing_JoinVia_Push_JoinFriendsRoom"
                                2 -> session = "InAppInvite"
                                3 -> session = "Group_Live_Rooms"
                            }
                            // Example: entry 2 gives session InAppInvite and push type 1; entry 0
                            // with invite 0 gives Dispatch and 0.
                            val resulpushType: Int = if (pushData.invite == 1 || pushData.entry == 2) {
                                1
                            } else {
                                0
                            }

                            if (pushData.type == 7 && RoomModule.service.isMyRoleHost()) {
                                // Set before toRoom and never reset in this function.
                                StringUtils.isHostRoomPush = true
                            }
                            // seatType from the push is forwarded unchanged.
                            deepLinkHelper.toRoom(buttonPush, session, itemRoomId, resulpushType, pushData.seatType)
                        }
                    }
                }
                2 -> { // 个人页

                    val userId = pushData.uid
                    // Profile, visitors and Poke jumps pass uid straight through; only the Poke
                    // and follower-online cases guard against an empty uid.
                    deepLinkHelper.getPageJump().toProfile2(this, userId)
                }
                3 -> { // 进入news列表页
                    HomeModule.service.launchNewsAct(this, true)
                }
                4 -> { // 进入chat列表页
                    // 判断如果是开启聊天页面, 就不跳转了
                    if (TextUtils.isEmpty(ChatThreadModule.service.getChatThreadAction().getCurrentChatId())) {
                        MainModule.service.launchMainWithHomeTab(this, MainTab.Chat)
                    }
                }
                6 -> { // 进入聊天页面
                    // 聊天不带参数进入
                    MainModule.service.launchMainWithHomeTab(this, MainTab.Chat)
                    // The group page is opened after the chat tab launch, using groupId.
                    val withUserId = pushData.groupId
                    deepLinkHelper.getPageJump().toGroup(withUserId, this)
                }
                8 -> { // 自己的有些关注人上线了推送
                    val userId = pushData.uid
                    val firstName = pushData.name
                    val avatarRes = pushData.time // 时间戳
                    if (TextUtils.isEmpty(userId)) {
                        LogUtil.info(tag, "handlePushTo()---   \u5173\u6ce8\u7684\u4eba\u4e0a\u7ebf\u901a\u77e5, \u4f46\u662f\u62ff\u4e0d\u5230\u5bf9\u65b9\u7684userId")
                    } else {
                        // uid, name and the time value go to toFollowerOnline in that order.
                        deepLinkHelper.getPageJump().toFollowerOnline(userId, firstName, avatarRes, this)
                    }
                }
                9 -> { // 被Poke
                    val pokerUserId = pushData.uid
                    if (TextUtils.isEmpty(pokerUserId)) {
                        LogUtil.info(tag, "handlePushTo()---   \u70b9\u51fbPoke\u5bf9\u5e94\u7528\u6237 \u4f46\u662f\u62ff\u4e0d\u5230\u5bf9\u65b9\u7684userId")
                    } else {
                        deepLinkHelper.getPageJump().toPoker(pokerUserId)
                    }
                }
                10 -> { // 访客页
                    val userId = pushData.uid
                    deepLinkHelper.getPageJump().toProfileVisitors(userId, this@handlePushDeepLink2)
                }
                12 -> // 首页通知
                    deepLinkHelper.getPageJump().toHomeActivityNotification()
                13 -> {
                    val roomId = pushData.roomId
                    // Type 13 ignores entry and invite and, unlike types 1 and 7, has no host
                    // special case.
                    if (!TextUtils.isEmpty(roomId)) {
                        // 开始进入语音房
                        if (RoomModule.service.currentRoom?.roomId == pushData.roomId) {
                            // 当前房间 不进入点击了
                            RxBus.getInstance().post(RoomMinimizeEvent(false))
                        } else {
                            val buttonPush = "FromNotifications"
                            val items = "N/A"
                            val pushType = 1
                            // Campus rooms use toCampusRoom with a fixed push type of 1 and N/A
                            // items.
                            deepLinkHelper.toCampusRoom(1, buttonPush, items, roomId, 0, pushType)
                        }
                    }
                }
                14 -> { // birthday
                    deepLinkHelper.getPageJump().toSimpleBirth()
                }
                15 -> { // 在房间内进入Explore, 否则打开点名相机
                    val isInRoom = RoomModule.service.isInActiveRoom()
                    if (isInRoom) {
                        deepLinkHelper.getPageJump().toExploreTab(this@handlePushDeepLink2)
                    } else {
                        PeekUIModule.service.launchPeekCameraPage(SendToDataEntity(SendToSource.ROLL_CALL))
                    }
                }
                16 -> { // feed tab
                    deepLinkHelper.getPageJump().toFeedTab(this@handlePushDeepLink2)
                }
                17 -> {
                    // Types 17 and 18 call launchTab with index 1 and 2.
                    deepLinkHelper.launchTab(this@handlePushDeepLink2, 1)
                }
                18 -> {
                    deepLinkHelper.launchTab(this@handlePushDeepLink2, 2)
                }
                else -> {
                }
            }
            // Reported for every push handled in the background, including unknown types that
            // navigate nowhere.
            OthersAmp.openAppReport2("PushNotifications", pushData.name, pushData.time)
        }
        // 置空push ...
        DeepLinkCache.uri = null
        DeepLinkCache.pushData = null
    }
}
