/*
 * Routes each lobby list click, named by an action string and carrying an optional bean, to the
 * handler for that action. Before the action is looked at, a user who still has to verify a phone
 * number or reset a birthday is sent to that login screen and the click ends. Each branch checks
 * or casts the bean, then calls into the fragment's hallViewActionManager or hallViewModel, a
 * module service, or RxBus. Some branches first change list state, such as the expand flag or the
 * seat showCount, and then have the RecyclerView adapter or HallRefreshHelper redraw. An action
 * string that matches no branch does nothing.
 */
package com.maverick.home.fragment

import androidx.lifecycle.MutableLiveData
import clicklistener.ItemClickListener
import com.maverick.base.entity.ShareInfo
import com.maverick.base.event.IgnoreMayKnowEvent
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.event.SwitchTabEvent
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.InviteModule
import com.maverick.base.modules.LoginModule
import com.maverick.base.modules.ProfileModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.modules.main.MainTab
import com.maverick.base.modules.room.JoinPublicActivityInterceptor
import com.maverick.base.thirdparty.RxBus
import com.maverick.home.extentions.convertToMayKnowBean
import com.maverick.home.hall.manager.HallFriendsStateManager
import com.maverick.home.hall.manager.HallViewActionManagerFollowUserClosure
import com.maverick.home.hall.manager.HallViewActionManagerFollowUserClosure2
import com.maverick.home.hall.manager.HallViewActionManagerOnJoinBotRoomClosure
import com.maverick.home.hall.manager.HallViewActionManagerOnJoinBotRoomClosure2
import com.maverick.home.hall.manager.HallViewActionManagerOnJoinBotRoomClosure3
import com.maverick.home.hall.manager.HallViewActionManagerOnJoinBotRoomClosure4
import com.maverick.home.hall.manager.HallViewActionManagerOnJoinOnlineFriendRoomClosure
import com.maverick.home.hall.manager.HallViewActionManagerOnJoinOnlineFriendRoomClosure2
import com.maverick.home.hall.manager.HallViewActionManagerOnJoinOnlineFriendRoomClosure3
import com.maverick.home.hall.manager.HallViewActionManagerOnJoinOnlineFriendRoomClosure4
import com.maverick.home.hall.manager.HallViewActionManagerOnJoinOnlineFriendRoomClosure5
import com.maverick.home.hall.manager.HallViewActionManagerOnJoinOnlineFriendRoomWithCellClosure
import com.maverick.home.hall.manager.HallViewActionManagerOnJoinOnlineFriendRoomWithCellClosure2
import com.maverick.home.hall.manager.HallViewActionManagerOnJoinOnlineFriendRoomWithCellClosure3
import com.maverick.home.hall.manager.HallViewActionManagerOnJoinOnlineFriendRoomWithCellClosure4
import com.maverick.home.hall.manager.HallViewActionManagerOnJoinOnlineFriendRoomWithCellClosure5
import com.maverick.home.hall.manager.HallViewActionManagerOnOpenGroupRoomClosure
import com.maverick.home.hall.manager.HallViewActionManagerOnOpenGroupRoomClosure2
import com.maverick.home.hall.manager.HallViewActionManagerOnOpenGroupRoomClosure3
import com.maverick.home.hall.manager.HallViewActionManagerOnOpenGroupRoomClosure4
import com.maverick.home.hall.rv.beans.BaseBean
import com.maverick.home.hall.rv.beans.impl.HallContactFriend
import com.maverick.home.hall.rv.beans.impl.HallExpandMayKnowFriend
import com.maverick.home.hall.rv.beans.impl.HallMayKnowFriendBean
import com.maverick.home.hall.rv.beans.impl.HallOfflineGroupRoom
import com.maverick.home.hall.rv.beans.impl.HallOnlineOfflineUser
import com.maverick.home.hall.rv.beans.impl.HallOnlineRoom
import com.maverick.home.viewmodel.HallViewModelDisLikeUserClosure
import com.maverick.home.viewmodel.HallViewModelRoomKnockApplyClosure
import com.maverick.base.util.AppState
import com.maverick.base.util.UserManager
import hallrefresh.HallRefreshHelper
import invite.InviteCache
import com.maverick.base.kotlin_ext.observe
import recommend.RecommendTraceInfo
import recommend.RecommendTracker

/**
 * Keeps only the fragment reference, so each click reads the fragment's manager, view model,
 * context and activity as they are at that moment.
 */
class LobbyFragmentInitClickClosure6(private val lobbyFragment: LobbyFragment) : ItemClickListener() {


    /**
     * bean may be null for actions that need no row data. Most branches test its type with is or
     * as? and skip or return on a mismatch, but the may-friend follow branch and the expand and
     * collapse branches cast it unchecked, so a wrong type there throws ClassCastException.
     */
    override fun onItemClick(bean: BaseBean?, action: String) {
        // This may be null when the fragment is detached, and it is passed on as is to the module
        // services below.
        val context = lobbyFragment.context
        // Both conditions must hold: a blank or missing number does not block the click while
        // needVerifyPhoneNum is false.
        if (UserManager.instance.phoneNumber.isNullOrBlank() && UserManager.instance.needVerifyPhoneNum) {
            LoginModule.service.launchLoginVerifyPhone(context, 0)
            return
        }
        // This is checked only after the phone gate, so a user who needs both is sent to phone
        // verification first.
        if (UserManager.instance.birthdayResetNeeded) {
            LoginModule.service.launchLoginSetBirth(context, 1)
            return
        }
        // Actions match by exact string.
        when (action) {
            "invite_your_friend_click" -> {
                val hallViewActionManager = lobbyFragment.hallViewActionManager
                // A detached fragment has no activity, and the invite click ends here.
                val activity = lobbyFragment.activity ?: return
                // These are the same two checks as the entry gates, here launched with the
                // activity instead of the context.
                if (UserManager.instance.phoneNumber.isNullOrBlank() && UserManager.instance.needVerifyPhoneNum) {
                    LoginModule.service.launchLoginVerifyPhone(activity, 0)
                } else if (UserManager.instance.birthdayResetNeeded) {
                    LoginModule.service.launchLoginSetBirth(activity, 1)
                } else {
                    // InviteCache.items is emptied before each new invite dialog is built.
                    InviteCache.items.clear()
                    val service = InviteModule.service
                    val info = ShareInfo()
                    info.shareComeFrom = 0
                    // The dialog gets the manager's homeInviteCallback and is shown on the
                    // activity's fragment manager under a fixed tag.
                    service.getHomeInviteFragment(info, hallViewActionManager.homeInviteCallback)
                            .show(activity.supportFragmentManager, "InviteInHomeDialogFragment")
                }
            }
            "from_hall_call_contact_friend" -> {
                // Contact rows call with the second argument true; offline user rows call with
                // false.
                if (bean is HallContactFriend) {
                    // call contact
                    lobbyFragment.hallViewActionManager.callUser(bean.userPB, true)
                }
            }
            "from_hall_invite_contact_friend" -> {
                // Any other bean type, or null, ends the click here.
                if (bean !is HallContactFriend) return
                // Without an activity the invite is not sent.
                val activity = lobbyFragment.activity ?: return
                // Only the part of contactName that AppState.getFirstSpaceSplitStr picks out is
                // passed, together with the contact's phone number.
                ShareThirdModule.service.inviteContactsFriendToApp(activity, AppState.getFirstSpaceSplitStr(bean.contactName), bean.phoneNumber)
            }
            "from_hall_bind_phone_number" -> {
                // This opens phone verification on request. The entry gate only forces it when
                // needVerifyPhoneNum is set.
                LoginModule.service.launchLoginVerifyPhone(lobbyFragment.context, 0)
            }
            "from_hall_find_school_friend" -> {
                ProfileModule.service.toSettingSchool(lobbyFragment.context)
            }


            "from_home_offline_user_call" -> {
                if (bean is HallOnlineOfflineUser) {
                    // This is the same callUser as for contacts, with false as the second
                    // argument.
                    lobbyFragment.hallViewActionManager.callUser(bean.userPB, false)
                }
            }
            "from_home_offline_poke_user" -> {
                if (bean is HallOnlineOfflineUser) {
                    // A poke passes only the user id to inviteUser.
                    lobbyFragment.hallViewActionManager.inviteUser(bean.userId)
                }
            }
            "from_hall_may_friend_follow" -> {
                // A null bean skips the follow. Any non-null bean is cast to HallMayKnowFriendBean
                // without a check.
                bean?.let {
                    val hallViewActionManager = lobbyFragment.hallViewActionManager
                    val mayKnowFriend = it as HallMayKnowFriendBean
                    // The follow goes through the view model with the manager's context. The first
                    // closure captures both the manager and the bean, and the second is a shared
                    // object.
                    hallViewActionManager.hallViewModel.followUser(
                            hallViewActionManager.context,
                            mayKnowFriend.userPB,
                            false,
                            HallViewActionManagerFollowUserClosure(hallViewActionManager, mayKnowFriend),
                            HallViewActionManagerFollowUserClosure2
                    )
                    // This is reported in the same click, without waiting for followUser's
                    // closures. The report uses weight 1.0 and a trace built from the bean's
                    // report position, traceInfo and sceneId.
                    RecommendTracker.reportFollow(
                            mayKnowFriend.userPB,
                            RecommendTraceInfo(mayKnowFriend.recommendUserReportPos, mayKnowFriend.traceInfo, mayKnowFriend.sceneId),
                            1.0f
                    )
                }
            }
            "from_hall_may_friend_ignore" -> {
                bean?.let {
                    if (it is HallMayKnowFriendBean) {
                        // A fresh LiveData is made for each ignore click and handed to the dislike
                        // closure. The fragment then observes it with IgnoreMayKnowCallback, which
                        // posts the ignore event for any Boolean that arrives.
                        val data = MutableLiveData<Boolean>()
                        lobbyFragment.hallViewModel.launchIO(
                                HallViewModelDisLikeUserClosure(it.userId, data)
                        )
                        lobbyFragment.observe(data, IgnoreMayKnowCallback(it))
                    } else {
                        // Any other bean type skips the dislike request and posts the same ignore
                        // event at once, converted the same way.
                        RxBus.instance.post(
                                IgnoreMayKnowEvent(
                                        convertToMayKnowBean(it),
                                        "ignore_may_know_on_lobby_click"
                                )
                        )
                    }
                }
            }
            "hall_may_know_friend_show_more" -> {
                // expand may know friend
                (bean as HallExpandMayKnowFriend).expand = true
                // The expand flag is set before the list is rebuilt, so refreshList sees the
                // expanded state.
                var position: Int
                lobbyFragment.hallViewActionManager.let {
                    // This index is taken before refreshList runs. Example: with the first
                    // may-know row at index 10 and 8 mayKnowFriends, the adapter is told that 3
                    // rows were inserted starting at 15, because the first five stay shown.
                    position = it.hallViewModel.listOfData.indexOfFirst { baseBean -> baseBean is HallMayKnowFriendBean }
                    if (position >= 0) {
                        // The list must be rebuilt before the adapter is notified, or the
                        // adapter's item count would not match the range it is told about.
                        it.hallViewModel.refreshList()
                        // the first five may-know friends stay visible while collapsed
                        it.recyclerViewLobby.adapter?.notifyItemRangeInserted(position + 5, it.hallViewModel.mayKnowFriends.size - 5)
                    }

                    // This lookup runs on the rebuilt list, so the expand row is redrawn at its
                    // new index after the insert.
                    position = it.hallViewModel.listOfData.indexOfFirst { baseBean -> baseBean is HallExpandMayKnowFriend }
                    if (position >= 0) {
                        it.recyclerViewLobby.adapter?.notifyItemChanged(position)
                    }
                }
            }
            "hall_may_know_friend_collapse" -> {
                // collapse may know friend
                (bean as HallExpandMayKnowFriend).expand = false
                // Collapse mirrors show-more with the flag cleared first.
                var position: Int
                lobbyFragment.hallViewActionManager.let {
                    // The index math is the same as for show-more: with the earlier numbers, 3
                    // rows are reported removed starting at 15.
                    position = it.hallViewModel.listOfData.indexOfFirst { baseBean -> baseBean is HallMayKnowFriendBean }
                    if (position >= 0) {
                        it.hallViewModel.refreshList()
                        // the first five may-know friends stay visible while collapsed
                        it.recyclerViewLobby.adapter?.notifyItemRangeRemoved(position + 5, it.hallViewModel.mayKnowFriends.size - 5)
                    }

                    // After the removal the expand row's index is looked up again, so its toggle
                    // is redrawn where it now sits.
                    position = it.hallViewModel.listOfData.indexOfFirst { baseBean -> baseBean is HallExpandMayKnowFriend }
                    if (position >= 0) {
                        it.recyclerViewLobby.adapter?.notifyItemChanged(position)
                    }
                }
            }
            "from_hall_find_snapchat_friend" -> {
                ShareThirdModule.service.homeSnapChatShare(lobbyFragment.context)
            }
            "from_hall_connect_facebook" -> {
                // This uses the fragment's own connectFriendAction, while upload contacts below
                // goes through the manager's.
                lobbyFragment.connectFriendAction.connectFacebook()
            }


            "from_hall_upload_contacts" -> {
                lobbyFragment.hallViewActionManager.connectFriendAction.uploadContacts()
            }
            "from_online_join_bot_friend_room" -> {
                val hallViewActionManager = lobbyFragment.hallViewActionManager
                // All four closures capture the manager. The error closure also gets the same
                // entry source string that is passed as createEntrySource.
                RoomModule.service.createRoomWithRejoinCheck(
                        hallViewActionManager.context,
                        hallViewActionManager.lifecycleScope,
                        3L,
                        2,
                        createFrom = "InApp",
                        createEntrySource = "StartOwnRoom_Homepage_BestFriendBot",
                        isBotRoom = true,
                        beforeCreateRoomBlock = HallViewActionManagerOnJoinBotRoomClosure(hallViewActionManager),
                        beforeRejoinCallBack = HallViewActionManagerOnJoinBotRoomClosure2(hallViewActionManager),
                        createRoomErrorBlock = HallViewActionManagerOnJoinBotRoomClosure3(hallViewActionManager, "StartOwnRoom_Homepage_BestFriendBot"),
                        afterCreateRoomBlock = HallViewActionManagerOnJoinBotRoomClosure4(hallViewActionManager)
                )
            }
            "from_hall_explore_navigation" -> {
                // Switching tabs is left to whoever listens for SwitchTabEvent on RxBus.
                RxBus.instance.post(SwitchTabEvent(MainTab.Explore))
            }
            "from_offline_group_join_click" -> {
                // Non-group beans do nothing.
                if (bean is HallOfflineGroupRoom) {
                    val hallViewActionManager = lobbyFragment.hallViewActionManager
                    // This has the same shape as the bot-room call, but passes the group id
                    // positionally and leaves isBotRoom out. The error closure captures the bean
                    // itself.
                    RoomModule.service.createRoomWithRejoinCheck(
                            hallViewActionManager.context,
                            hallViewActionManager.lifecycleScope,
                            3L,
                            3,
                            bean.groupId,
                            "InApp",
                            "StartOwnRoom_RecentlyOnlineGroup",
                            beforeCreateRoomBlock = HallViewActionManagerOnOpenGroupRoomClosure(hallViewActionManager),
                            beforeRejoinCallBack = HallViewActionManagerOnOpenGroupRoomClosure2(hallViewActionManager),
                            createRoomErrorBlock = HallViewActionManagerOnOpenGroupRoomClosure3(hallViewActionManager, bean),
                            afterCreateRoomBlock = HallViewActionManagerOnOpenGroupRoomClosure4(hallViewActionManager)
                    )
                }
            }
            "hall_knock_knock_apply" -> {
                // as? with the elvis operator ends the click for a null or non-room bean.
                val room = bean as? HallOnlineRoom ?: return
                val hallViewModel = lobbyFragment.hallViewActionManager.hallViewModel
                // The knock request runs through the view model's launchIO with only the room id.
                hallViewModel.launchIO(HallViewModelRoomKnockApplyClosure(hallViewModel, room.roomId))
            }
            "from_online_follow_room_click" -> {
                if (bean is HallOnlineRoom) {
                    val hallViewActionManager = lobbyFragment.hallViewActionManager
                    val gameId = bean.gameId
                    val roomId = bean.roomId
                    // The entry source depends on the room's groupId: a blank id uses the
                    // friends-room label, and any other value uses the plain homepage label. The
                    // interceptor is built from the bean's room object.
                    RoomModule.service.joinRoomWithRejoinCheck(
                            hallViewActionManager.context,
                            hallViewActionManager.lifecycleScope,
                            gameId,
                            roomId,
                            joinFrom = "InApp",
                            joinEntrySource = if (bean.groupId.isBlank()) {
                                "OnlineFollowing_JoinVia_HomePage_JoinFriendsRoom"
                            } else "OnlineFollowing_JoinVia_HomePage",
                            beforeJoinActivityInterceptor = (JoinPublicActivityInterceptor(hallViewActionManager.context, bean.room)),
                            beforeJoinRoomBlock = HallViewActionManagerOnJoinOnlineFriendRoomClosure(hallViewActionManager),
                            beforeRejoinRoomBlock = HallViewActionManagerOnJoinOnlineFriendRoomClosure2(hallViewActionManager),
                            beforeRejoinCallBack = HallViewActionManagerOnJoinOnlineFriendRoomClosure3(hallViewActionManager),
                            joinRoomErrorBlock = HallViewActionManagerOnJoinOnlineFriendRoomClosure4(hallViewActionManager, bean),
                            afterJoinRoomBlock = HallViewActionManagerOnJoinOnlineFriendRoomClosure5(hallViewActionManager)
                    )
                }
            }
            "from_online_follow_room_cell_click" -> {
                if (bean is HallOnlineRoom) {
                    val hallViewActionManager = lobbyFragment.hallViewActionManager
                    // Cell taps have two early exits that the button tap lacks. The first applies
                    // while in a remote client room: tapping the room that HomeModule reports as
                    // current is ignored.
                    RoomModule.service.isInRemoteClientRoom().let {
                        if (it) {
                            if (bean.roomId == HomeModule.service.myCurrentRoomId())
                            //It's the same room, don't deal with it
                                return
                        }
                    }
                    val gameId = bean.gameId
                    val roomId = bean.roomId
                    // The second exit applies when RoomModule already reports this room as
                    // current: the room is restored by posting RoomMinimizeEvent(false) instead of
                    // joining again.
                    if (RoomModule.service.getCurrentRoomId() == roomId) {
                        RxBus.instance.post(RoomMinimizeEvent(false))
                        return
                    }
                    // Otherwise this matches the follow-room button path, but uses the WithCell
                    // closure set.
                    RoomModule.service.joinRoomWithRejoinCheck(
                            hallViewActionManager.context,
                            hallViewActionManager.lifecycleScope,
                            gameId,
                            roomId,
                            joinFrom = "InApp",
                            joinEntrySource = if (bean.groupId.isBlank()) {
                                "OnlineFollowing_JoinVia_HomePage_JoinFriendsRoom"
                            } else "OnlineFollowing_JoinVia_HomePage",
                            beforeJoinActivityInterceptor = (JoinPublicActivityInterceptor(hallViewActionManager.context, bean.room)),
                            beforeJoinRoomBlock = HallViewActionManagerOnJoinOnlineFriendRoomWithCellClosure(hallViewActionManager),
                            beforeRejoinRoomBlock = HallViewActionManagerOnJoinOnlineFriendRoomWithCellClosure2(hallViewActionManager),
                            beforeRejoinCallBack = HallViewActionManagerOnJoinOnlineFriendRoomWithCellClosure3(hallViewActionManager),
                            joinRoomErrorBlock = HallViewActionManagerOnJoinOnlineFriendRoomWithCellClosure4(hallViewActionManager, bean),
                            afterJoinRoomBlock = HallViewActionManagerOnJoinOnlineFriendRoomWithCellClosure5(hallViewActionManager)
                    )
                }
            }
            "follow_join" -> {
                if (bean is HallOnlineOfflineUser) {
                    val source = "OnlineFollowing_JoinVia_HomePage_JoinOnlineFriends"
                    // The source is stored on the fragment before gameRoomRequest is made, so
                    // anything that reads joinViaSource afterwards sees this value.
                    lobbyFragment.joinViaSource = source
                    lobbyFragment.hallViewActionManager.gameRoomRequest(bean.userId)
                }
            }
            "friend_playing_show_more" -> {
                val seatConfig =
                        HallFriendsStateManager.seatConfig
                val friendPageSize =
                        seatConfig.pageSize()
                // Each tap grows showCount by one page. For example, with pageSize() returning 4,
                // a showCount of 8 becomes 12, and the whole hall is then refreshed.
                seatConfig.showCount += friendPageSize
                HallRefreshHelper.refreshHall(lobbyFragment)
            }
            "friend_playing_collapse" -> {
                val seatConfig =
                        HallFriendsStateManager.seatConfig
                // Collapse sets showCount straight to 0, not back by one page, and then refreshes
                // the hall.
                seatConfig.showCount = 0
                HallRefreshHelper.refreshHall(lobbyFragment)
            }
        }
    }


}
