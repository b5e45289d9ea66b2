/*
 * Carries out the actions a user takes on the home screen: turning the daily call switch on or
 * off, creating or opening group rooms, joining friends' rooms, knocking, poking, inviting,
 * following and calling. The owner must assign the lateinit fields before any callback runs, and
 * lifecycleScope comes from the fragment. Most room entries go through joinFriendRoom and then
 * joinRoom. joinRoom shows a switch dialog when the user would leave the room they are in, shows
 * the loading dialog and reports the entry. Room creation goes through createRoomWithRejoinCheck,
 * whose success, failure and cancel callbacks close the loading dialog. Outcomes are posted as
 * RxBus events such as GroupRoomEvent, RoomMinimizeEvent, UnableCallNotifyEvent and
 * UpdatePrivacySettingEvent.
 */
package com.maverick.home.manager

import android.content.Context
import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.mapper.ProtoMapper
import events.GroupRoomEvent
import app.event.RoomRequestAcceptedEvent
import app.home.item.BaseListItem
import app.home.item.FriendListItem
import app.home.item.FriendsPlayingListItem
import app.home.item.GroupRecentListItem
import app.home.item.RecentUserListItem
import app.lobby.event.EnterRoomEvent
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.ApiResult
import com.maverick.base.component.LogHelper
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.modules.call.UserToCall
import event.RoomForwardEvent
import com.maverick.base.database.entity.Group
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.entity.ShareInfo
import com.maverick.base.event.IgnoreEvent
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.event.UnableCallNotifyEvent
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.resString
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.InviteModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.modules.room.CreateRoomConfig
import com.maverick.base.modules.room.JoinPublicActivityInterceptor
import com.maverick.base.modules.room.JoinRoomConfig
import com.maverick.base.proto.LobbyProto.RoomPB
import com.maverick.base.proto.LobbyProto.UserPB
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.FriendRouletteAmp
import com.maverick.base.thirdparty.amplitude.ShareAmp as InvitationAmp
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.common.profile.UpdatePrivacySettingEvent
import com.maverick.common.profile.viewmodel.SettingViewModel
import com.maverick.common.viewmodel.PokeViewModel
import com.maverick.home.extentions.MayKnowListUtils
import com.maverick.home.extentions.RecordTimestamps
import com.maverick.home.fragment.HomeFragment
import com.maverick.home.viewmodel.HomeViewModel
import com.maverick.lobby.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The overriding methods are the UserUpdateListener callbacks. All collaborators live in lateinit
 * fields, so a callback that runs before they are assigned throws
 * UninitializedPropertyAccessException.
 */
class HomeViewActionManager : UserUpdateListener, DefaultLifecycleObserver {
    // 设置通话开关使用的位运算值，区别于通话设置弹窗中各个按钮，全局只有一个通话开关
    private val dailyCallFlag: Int = 0x20
    /**
     * Read from the fragment on each access, so coroutines launched here are cancelled when the
     * fragment's lifecycle is destroyed. fragment must be set first.
     */
    val lifecycleScope: LifecycleCoroutineScope
        get() = fragment.lifecycleScope

    /**
     * Every field below is set from outside. None has a default value.
     */
    lateinit var context: Context
    lateinit var view: View
    lateinit var fragment: Fragment
    lateinit var loadingDialog: LobbyProgressDialog
    lateinit var homeViewModel: HomeViewModel
    lateinit var settingViewModel: SettingViewModel
    lateinit var pokeViewModel: PokeViewModel
    lateinit var handler: Handler
    lateinit var recyclerViewLobby: RecyclerView


    fun showLoading() {
        loadingDialog.show()
    }


    fun dismissLoading() {
        loadingDialog.dismiss()
    }


    /**
     * Only the 0x20 bit is changed, and the other privacy bits are kept. For example, settings
     * 0x05 turned on become 0x05 or 0x20 = 0x25, and 0x25 turned off becomes 0x25 and the inverse
     * of 0x20 = 0x05.
     */
    override fun onSwitchDailyCall(checked: Boolean) {
        fun refreshCallItem() {
            // The match is on the exact class, so subclasses of FriendListItem are skipped. The
            // index into homeViewModel.friendsItems is used as an adapter position, so that list
            // must be in the adapter's order.
            val friendListIndex = homeViewModel.friendsItems.indexOfFirst { it::class == FriendListItem::class }
            if (friendListIndex >= 0) {
                recyclerViewLobby.adapter?.notifyItemChanged(friendListIndex)
            }
        }

        val state = if (checked) {
            UserManager.currentUser().privacySettings or dailyCallFlag
        } else {
            UserManager.currentUser().privacySettings and dailyCallFlag.inv()
        }

        // Analytics are logged only when the switch is turned on, and before the server answers.
        if (checked) {
            val eventProperties = AmplitudeTracker.jsonOf(
                Pair(
                    "venue",
                    "olduserupgrade",
                )
            )
            AmplitudeTracker.logEvent(
                "TurnOnFriendRouletteCall",
                eventProperties,
            )
            LogUtil.info(FriendRouletteAmp.TAG, "turnOnFriendRouletteCallReport()---  jsonObject = $eventProperties")
        }
        // On success, the settings the server returns, not the locally computed state, are stored,
        // broadcast and reported. On failure the row is only redrawn, and UserManager keeps its
        // old settings.
        settingViewModel.updatePrivacySettings(state, { res ->
            val privacySettings = res.user.privacySettings
            LogHelper.logDebug(privacySettings, "privacySettings ", TAG)
            refreshCallItem()
            UserManager.updatePrivacySettings(privacySettings)
            RxBus.getInstance().bus.onNext(UpdatePrivacySettingEvent(privacySettings))
            UserPropertyAmp.reportFriendRouletteCall()
        }) {
            refreshCallItem()
        }
    }

    /**
     * Creates a room for the group with lock type 3 and game id 3, and passes 3 again as the type
     * on failure. The loading dialog shown here is closed by actionCanceled, by onCreateRoomError,
     * or by initiativeOpenRoom on success.
     */
    override fun onCreateGroupRoom(bean: GroupRecentListItem) {
        showLoading()
        RoomModule.service.createRoomWithRejoinCheck(
            context,
            lifecycleScope,
            CreateRoomConfig.Builder().apply {
                roomLockType(3)
                gameId(3L)
                groupId(bean.groupId)
                enterSource("InApp")
                enterActivity("StartOwnRoom_RecentlyOnlineGroup")
            }.build(),
            actionCanceled = {
                dismissLoading()
            },
            success = { room ->
                initiativeOpenRoom(room)
                RxBus.getInstance().bus.onNext(GroupRoomEvent(bean.groupId))
                RoomAmp.reportEnterRoom(
                    "InApp",
                    "StartOwnRoom_RecentlyOnlineGroup",
                    RoomAmpInfo.fromRoom(room),
                )
            },
            failure = {
                onCreateRoomError(it, 3)
            }
        )
    }


    /**
     * Recent users go to the server as a dislike, observed on the fragment's lifecycle. Every
     * other item type is posted as an IgnoreEvent, with the type taken from MayKnowListUtils.
     */
    override fun onIgnore(item: BaseListItem) {
        if (item is RecentUserListItem) {
            // Removing the row casts fragment to HomeFragment, so a different fragment type throws
            // ClassCastException when the dislike succeeds.
            fragment.observe(homeViewModel.dislikeUser(item.uid)) { ignore ->
                if (ignore) {
                    // The server took the dislike: the row leaves the home list.
                    MayKnowListUtils.run { (fragment as HomeFragment).removeMayKnowFriend(item) }
                }
            }
        } else {
            RxBus.getInstance().bus.onNext(
                IgnoreEvent(
                    MayKnowListUtils.toIgnoreType(item),
                    "ignore_may_know_on_home_tab_click"
                )
            )
        }
    }

    override fun showInvite(activity: BaseActivity, from: Int) {
        // Guests get no invite sheet. from is stored as shareComeFrom on the ShareInfo that is
        // passed along.
        if (UserManager.isGuest(activity)) return
        val info = ShareInfo()
        info.shareComeFrom = from
        InviteModule.service.showHomeInviteFragment(activity, info)
    }


    /**
     * No RoomPB is passed to joinFriendRoom, so the public-activity check is skipped. A successful
     * join stamps the room create time with the current clock.
     */
    override fun onRoomRequestOk(event: RoomRequestAcceptedEvent, activityJoinOnlineFriends: String) {
        LogUtil.debugWithTag(
            TAG,
            " --> RoomRequestAcceptedEvent  roomId = ${event.response.chat.room.roomId}  gameId = ${event.response.chat.room.gameId}"
        )
        val room = event.response.chat.room
        joinFriendRoom(room.roomId, room.gameId, activityJoinOnlineFriends) {
            RoomModule.service.updateRoomCreateTime(System.currentTimeMillis())
        }
    }

    /**
     * A friend pulled me into their room: it is joined like an accepted room request.
     */
    fun handleRoomForward(event: RoomForwardEvent, activityJoinOnlineFriends: String) {
        val room = event.response.chat.room
        // A blank room id cannot be joined, so the event is dropped.
        if (room.roomId.isBlank()) return
        // Already in this room: the room is brought back from its minimized state instead of being
        // joined again.
        if (RoomModule.service.getCurrentRoomId() == room.roomId) {
            RxBus.getInstance().bus.onNext(RoomMinimizeEvent(false))
            return
        }
        joinFriendRoom(room.roomId, room.gameId, activityJoinOnlineFriends) {
            RoomModule.service.updateRoomCreateTime(System.currentTimeMillis())
        }
    }

    /**
     * Joins the room, asking first when I would leave the room I am in. A room given for the
     * public-activity check may stop the join with its dialog. The loading dialog shows until the
     * join ends; a successful join is reported with the entry activity and then onJoined runs.
     */
    private fun joinFriendRoom(
        roomId: String,
        gameId: String,
        enterActivity: String,
        room: RoomPB? = null,
        onJoined: (RoomPB) -> Unit = {}
    ) {
        // The check runs only when a RoomPB was given. A true result means the interceptor handled
        // the action, and nothing is joined.
        if (room != null && JoinPublicActivityInterceptor(context, room).onJoinAction()) return
        // The game id is parsed from text, and a non-numeric or empty id becomes 0L. For example,
        // "12" gives 12 and "0" or "abc" gives 0.
        val config = JoinRoomConfig.Builder()
            .gameId(gameId.toLongOrNull() ?: 0L)
            .roomId(roomId)
            .enterSource("InApp")
            .enterActivity(enterActivity)
            .build()
        joinRoom(config, context, onJoined)
    }

    /**
     * Joins the room the config names, asking first when I would leave the room I am in. The
     * loading dialog shows until the join ends; a successful join is reported with the config's
     * entry source and activity and then onJoined runs.
     */
    internal fun joinRoom(config: JoinRoomConfig, context: Context = this.context, onJoined: (RoomPB) -> Unit = {}) {
        // The join is built as a lambda so that the direct path and the switch-dialog path run the
        // same code. Both the success and the error callback close the loading dialog, so it never
        // stays open.
        val join = {
            showLoading()
            lifecycleScope.launch {
                RoomModule.service.joinRoom(context, config, { joinedRoom ->
                    dismissLoading()
                    RoomAmp.reportEnterRoom(config.enterSource, config.enterActivity, RoomAmpInfo.fromRoom(joinedRoom))
                    onJoined(joinedRoom)
                }, {
                    dismissLoading()
                })
            }
        }
        // The switch dialog appears only when the user is in an active room with a different id.
        // Cancelling it does nothing, so the loading dialog is never shown on that path.
        if (RoomModule.service.isInActiveRoom() && RoomModule.service.getCurrentRoomId() != config.roomId) {
            RoomModule.service.showSwitchRoomWhenInRoomDialog(context, { join() }, {})
        } else {
            join()
        }
    }

    /**
     * There are four paths. In a room with knock: switch dialog, then knock dialog, then request.
     * In a room without knock: switch dialog, then request. Not in a room with knock: knock-join
     * dialog, then request. Otherwise the request is sent at once.
     */
    override fun onJoinOnlineFriend(userId: String, checkUserInRoomForKnock: Boolean, is60sMode: Boolean) {
        LogUtil.info(TAG, "onJoinOnlineFriend: userId = $userId")
        // Of the four callbacks to gameRoomRequest, the first shows the loading dialog and each of
        // the other three closes it. The second also logs that the request finished.
        val performRoomRequest: () -> Unit = {
            homeViewModel.gameRoomRequest(userId, is60sMode, {
                showLoading()
            }, {
                dismissLoading()
                LogUtil.info(TAG, "sendGameRoomRequest finished: userId = $userId")
            }, {
                dismissLoading()
            }, {
                dismissLoading()
            })
        }
        // This check uses HomeModule, while the other room checks in this class use RoomModule.
        if (HomeModule.service.isInActiveRoom()) {
            if (checkUserInRoomForKnock) {
                RoomModule.service.showSwitchRoomWhenInRoomDialog(context, {
                    // After the switch is confirmed, a second dialog asks to knock. Only its
                    // positive button sends the request, and cancel leaves everything as it was.
                    val dialog = CommonHintDialog(context).showDialog(
                        context.resString(R.string.home_enter_locked_room_notification_text),
                        context.resString(R.string.common_cancel),
                        context.resString(R.string.room_knock),
                        negativeTextColor = context.getColor(R.color.dialog_color_white),
                        positiveTextColor = context.getColor(R.color.default_text_color_highlight)
                    )
                    dialog.setOnPositiveClick {
                        performRoomRequest()
                    }
                    dialog.setOnNegativeClick {
                    }
                }, {
                })
            } else {
                RoomModule.service.showSwitchRoomWhenInRoomDialog(context, {
                    performRoomRequest()
                }, {})
            }
        } else {
            if (checkUserInRoomForKnock) {
                HomeModule.service.showKnockJoinRoomDialog(context, {
                    performRoomRequest()
                }) {
                }
            } else {
                performRoomRequest()
            }
        }
    }

    /**
     * When this device is a remote client of a room and the cell shows that same room, the
     * take-over hint is shown and nothing is joined.
     */
    override fun onJoinFriendRoomWithCell(homeOnlineRoom: FriendsPlayingListItem) {
        if (RoomModule.service.isInRemoteClientRoom() && homeOnlineRoom.roomId == HomeModule.service.myCurrentRoomId()) {
            CommonHintDialog(context).showDialog(
                context.resString(R.string.popup_take_over_text),
                context.resString(R.string.common_cancel),
                context.resString(R.string.common_confirm),
                negativeTextColor = context.getColorCompat(R.color.dialog_color_white),
                positiveTextColor = context.getColorCompat(R.color.dialog_color_62FD75),
            ).setOnPositiveClick {
            }
            return
        }
        // The game id comes from the nested room, while the room id comes from the cell itself.
        val gameId = homeOnlineRoom.friendsPlayingUnit.room.gameId
        val roomId = homeOnlineRoom.roomId
        // The room already open is only un-minimized.
        if (RoomModule.service.getCurrentRoomId() == roomId) {
            RxBus.getInstance().bus.onNext(RoomMinimizeEvent(false))
        } else {
            // The cell's room is passed, so the public-activity interceptor may stop the join.
            joinFriendRoom(
                roomId,
                gameId,
                "OnlineFollowing_JoinVia_HomePage_JoinFriendsRoom",
                homeOnlineRoom.friendsPlayingUnit.room
            )
        }
    }


    /**
     * 加入好友房间List
     */
    override fun onJoinFriendRoom(room: RoomPB, reportActivity: String) {
        // The room is passed on, so the public-activity check applies. reportActivity becomes the
        // entry activity in the report.
        joinFriendRoom(room.roomId, room.gameId, reportActivity, room)
    }

    /**
     * Uses the context given by the caller, not the field. If the room is the one currently open,
     * a knock dialog is shown and roomKnockApply is sent only on confirm. Any other room is joined
     * with the profile entry activity.
     */
    override fun onKnockApply(context: Context, room: RoomPB) {
        val roomId = room.roomId
        if (RoomModule.service.getCurrentRoomId() == roomId) {
            val dialog = CommonHintDialog(context).showDialog(
                context.resString(R.string.home_enter_locked_room_notification_text),
                context.resString(R.string.common_cancel),
                context.resString(R.string.room_knock),
                negativeTextColor = context.getColor(R.color.dialog_color_white),
                positiveTextColor = context.getColor(R.color.default_text_color_highlight)
            )
            dialog.setOnPositiveClick {
                homeViewModel.roomKnockApply(roomId)
            }
            dialog.setOnNegativeClick {

            }
        } else {
            onJoinFriendRoom(room, "OnlineFollowing_JoinVia_Profile_JoinFriendsRoom")
        }
    }

    override fun joinOnlineFriend(context: Context, userId: String) {
        // Never a 60-second room here. The knock check is always on for this entry point.
        this.onJoinOnlineFriend(userId, true, false)
    }

    override fun onPokeUser(userIdWillInvited: String, ampFrom: String) {
        LogUtil.info(TAG, "inviteUser: userIdWillInvited = $userIdWillInvited")
        // The same user can be poked at most once every 30 seconds
        val allowPokeState = RecordTimestamps.timestamps[userIdWillInvited]?.let {
            // For example, with a last poke at t and now at t+20000 ms, 20000 > 30000 is false, so
            // the poke is blocked. At t+31000 it is allowed. Exactly 30000 ms is still blocked
            // because the comparison is strict.
            val now = System.currentTimeMillis()
            (now - (RecordTimestamps.timestamps[userIdWillInvited] ?: 0L)) > 30 * 1000
        } ?: true
        if (allowPokeState) {
            // The time is recorded before the request is sent, so a request that fails still
            // blocks that user for 30 seconds.
            RecordTimestamps.timestamps[userIdWillInvited] = System.currentTimeMillis()
            // The current room id is sent only when it is not blank, and null otherwise. In the
            // callback, the returned user, when present, is posted as an UnableCallNotifyEvent.
            // The notification prompt follows only while the fragment is attached to an activity.
            pokeViewModel.pokeUser(userIdWillInvited, RoomModule.service.getCurrentRoomId().takeIf { it.isNotBlank() }, {
                it.user?.let { u ->
                    RxBus.getInstance().bus.onNext(UnableCallNotifyEvent(ProtoMapper.toUser(u)))
                }

                fragment.activity?.let { pokeViewModel.turnOnNotificationIfDisabled(it) }
            })
            // Reported as soon as the poke is sent, whatever the outcome.
            InvitationAmp.reportInviteToRoomInApp(
                userIdWillInvited,
                "Invite",
                ampFrom
            )
        }
    }

    override fun followUser(item: RecentUserListItem) {
        // The first callback closes the loading dialog, and the second does nothing. This method
        // does not show the loading dialog itself.
        homeViewModel.followUser(context, item.userPb, false, true, {
            dismissLoading()
        }, { })
    }

    override fun onJoinPopUpPartyGroupRoom(roomId: String) {
        // Passes game id "0", which becomes 0L, and no RoomPB, so the public-activity check is
        // skipped. A join stamps the room create time.
        joinFriendRoom(roomId, "0", "StartOwnRoom_RecentlyOnlineGroup") {
            RoomModule.service.updateRoomCreateTime(System.currentTimeMillis())
        }
    }

    override fun onOpenGroupRoomBySearch(group: Group) {
        // There are three cases. A null entry means the group is not in the map, and nothing
        // happens. An empty list means a room is created. Otherwise the first room is opened.
        val rooms = HomeFriendsStateManager.roomsByGroup[group.groupId]
        // The group is known to have no live room: create one
        if (rooms != null && rooms.size == 0) {
            // Same creation path as onCreateGroupRoom, with the search entry activity as the
            // reported name.
            showLoading()
            RoomModule.service.createRoomWithRejoinCheck(
                context,
                lifecycleScope,
                CreateRoomConfig.Builder().apply {
                    roomLockType(3)
                    gameId(3L)
                    groupId(group.groupId)
                    enterSource("InApp")
                    enterActivity("startownroom_search_ingroup")
                }.build(),
                actionCanceled = {
                    dismissLoading()
                },
                success = { room ->
                    initiativeOpenRoom(room)
                    RxBus.getInstance().bus.onNext(GroupRoomEvent(group.groupId))
                    RoomAmp.reportEnterRoom(
                        "InApp",
                        "startownroom_search_ingroup",
                        RoomAmpInfo.fromRoom(room),
                    )
                },
                failure = {
                    onCreateRoomError(it, 3)
                }
            )
        } else {
            // With a non-empty list, only the first room is used. With a null list this is null
            // too, so the method ends without action.
            val room = rooms?.firstOrNull()
            if (room != null) {
                // Already in that room: it is un-minimized instead of joined.
                if (RoomModule.service.getCurrentRoomId() == room.roomId) {
                    RxBus.getInstance().bus.onNext(RoomMinimizeEvent(false))
                } else {
                    joinFriendRoom(room.roomId, room.gameId, "groupliverooms_joinvia_search", room)
                }
            }
        }
    }

    /**
     * Every create-room failure in this class ends here, which closes the loading dialog.
     */
    internal fun onCreateRoomError(t: Throwable, roomType: Int) {
        dismissLoading()
    }

    /**
     * Always closes the loading dialog. The room screen is launched only when roomTemplateIsOn is
     * true, which is the default.
     */
    fun initiativeOpenRoom(room: RoomPB, activityJoinOnlineFriends: String = "", roomTemplateIsOn: Boolean = true, defaultIsAllowShow: Boolean = false) {
        LogUtil.debug("initiativeOpenRoom====>" + roomTemplateIsOn)
        dismissLoading()
        if (roomTemplateIsOn) {
            RoomUIModule.service.launchRoom(context, room)
        }
    }

    /**
     * uid defaults to the user's own uid. The work runs in the fragment's lifecycle scope.
     */
    fun inviteCallUser(userPB: UserPB, uid: String = userPB.uid) {
        lifecycleScope.launch {
            openGameAndInvite(uid)
        }
    }

    /**
     * In an active room, the user is invited to it. Otherwise a room with lock type 2 is created,
     * and the friend is poked and invited once the room exists.
     */
    internal fun openGameAndInvite(userIdWillInvited: String) {
        LogUtil.info(TAG, "openGameAndInvite()---  ")
        if (RoomModule.service.isInActiveRoom()) {
            // The room id is read on the calling thread before the request moves to the IO
            // dispatcher.
            val roomId = RoomModule.service.getCurrentRoomId()
            lifecycleScope.launch(Dispatchers.IO) {
                // runCatching keeps a network or parse exception inside the coroutine. The outcome
                // is only logged, and the success flag is true only for ApiResult.Success.
                val result = runCatching { processApiResponse(ApiServices.api.inviteUser(userIdWillInvited, roomId)) }
                LogUtil.info(TAG, "invite to room $roomId: userId = $userIdWillInvited success = ${result.getOrNull() is ApiResult.Success<*>}")
            }
            // Reported right after the invite is launched, without waiting for its result.
            InvitationAmp.reportInviteToRoomInApp(
                userIdWillInvited,
                "Call",
                "homepage"
            )
        } else {
            val roomLockType = 2
            showLoading()
            // The loading dialog closes on cancel, on success before the invite, or on failure
            // through onCreateRoomError with type 2.
            RoomModule.service.createRoomWithRejoinCheck(context, lifecycleScope, CreateRoomConfig.Builder().apply {
                roomLockType(roomLockType)
                enterSource("InApp")
                enterActivity("StartOwnRoom_FriendsOnline")
            }.build(),
                actionCanceled = { dismissLoading() },
                success = { room ->
                    dismissLoading()
                    homeViewModel.pokeAndInviteFriend(userIdWillInvited, room, lifecycleScope)
                    RoomAmp.reportEnterRoom(
                        "InApp",
                        "StartOwnRoom_FriendsOnline",
                        RoomAmpInfo.fromRoom(room),
                    )
                },
                failure = { onCreateRoomError(it, roomLockType) }
            )
        }
    }

    /**
     * There are three paths. Not in a room: vibrate and create a mini room with nothing excluded
     * and no hint. Audience role: a dialog asks first, and confirming creates a mini room that
     * excludes the current room id, with the hint and without vibration. Otherwise: vibrate, then
     * phone the contact or invite the user to the current room.
     */
    override fun onCallMoreUser(userPB: UserPB, isSipCall: Boolean) {
        if (!RoomModule.service.isInActiveRoom()) {
            vibrate()
            createMiniRoom(userPB, "", false, isSipCall)
            return
        }
        if (RoomModule.service.isMyRoleAudience()) {
            CommonHintDialog(context).showDialog(
                context.resString(R.string.call_to_invite_create_room_alert),
                context.resString(R.string.common_no),
                context.resString(R.string.call_to_invite_create_room_cap),
                negativeTextColor = context.getColorCompat(R.color.colorBlue),
                positiveTextColor = context.getColorCompat(R.color.colorBlue)
            ).setOnPositiveClick {
                createMiniRoom(userPB, RoomModule.service.getCurrentRoomId(), true, isSipCall)
            }
        } else {
            vibrate()
            if (isSipCall) {
                callUserOutLobby(userPB)
            } else {
                inviteCallUser(userPB)
            }
        }
    }

    /**
     * Phones a contact who is not in the app. Once the server places the call, the call screen
     * is opened for the contact and the unable-to-call notice is posted.
     */
    fun callUserOutLobby(userPB: UserPB) {
        // Runs on the IO dispatcher. Any exception, including one from the main-thread block, is
        // caught and only logged, and a non-success result is dropped without a message.
        lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                val result = processApiResponse(ApiServices.api.callUserOutsideLobby(userPB.phoneNumber))
                if (result is ApiResult.Success) {
                    // The events are posted on the main thread.
                    withContext(Dispatchers.Main) {
                        val contactUser = ProtoMapper.buildContactUser(result.data.user, userPB)
                        RxBus.getInstance().post(UserToCall(user = contactUser, isSipCall = true))
                        RxBus.getInstance().post(UnableCallNotifyEvent(ProtoMapper.toUser(userPB)))
                    }
                }
            }.onFailure {
                LogUtil.info(TAG, "callUserOutLobby: $it")
            }
        }
    }

    /**
     * The EnterRoomEvent is posted before the room is created, with its activity name chosen by
     * isSipCall. The loading dialog opens on startLaunchNow and closes on success or error.
     */
    fun createMiniRoom(user: UserPB, notAllowedJoinRoomId: String, showHint: Boolean, isSipCall: Boolean) {
        RxBus.getInstance().bus.onNext(
            EnterRoomEvent(showHint, if (isSipCall) "StartOwnRoom_CallToInvite" else "StartOwnRoom_CallOfflineFriend")
        )
        lifecycleScope.launch {
            homeViewModel.createRoomWithRejoinCheckAndInviteUser(
                user,
                context,
                lifecycleScope,
                notAllowedJoinRoomId,
                isSipCall,
                startLaunchNow = {
                    showLoading()
                },
                success = {
                    dismissLoading()
                },
                error = {
                    dismissLoading()
                })
        }
    }

    companion object {
        /**
         * Computed once, on first use, from the class's simple name.
         */
        val TAG: String by lazy { HomeViewActionManager::class.java.simpleName }
    }
}
