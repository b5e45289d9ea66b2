/*
 * Turns the room and RTC callbacks of RoomCallback into screen work for one room fragment, through
 * the RoomViewActionManagerImpl it is built with. Most handlers look up widgets under rootView and
 * push the new state into them. Some rebuild the screen with refreshRoomUi, and some post events
 * on RxBus. Leave flows run as coroutines in the fragment's lifecycleScope and call
 * roomManager.leaveRoom with callback objects. The only mutable state is joinRetryCount, which
 * onVolumeChanged updates on each join result.
 */
package com.maverick.room_ui.delegate

import android.os.SystemClock
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.lobby.event.RoomHostChangedEvent
import app.lobby.event.RoomInfoRefreshFailedEvent
import com.maverick.base.event.RoomChatMsgDeleteEvent
import com.maverick.base.event.RoomChatMsgReceivedEvent
import com.maverick.base.event.RoomCreateToInvitedEvent
import com.maverick.base.modules.CommonModule
import com.maverick.base.modules.room.LeaveRoomConfig
import com.maverick.base.modules.soundcloud.selectSoundCloudMusic
import com.maverick.base.proto.GameType
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AccountManager
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.FlagUtils
import com.maverick.common.utils.apply.manager.SpeakAppliesManager
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.ext.getUserId
import com.maverick.room_ui.ext.isCheckMediaToggle
import com.maverick.room_ui.ext.isCreatedByMyself
import com.maverick.room_ui.ext.isNeedMini
import com.maverick.room_ui.fragment.RoomFragment
import com.maverick.room_ui.manager.RoomViewActionManagerImpl
import com.maverick.room_ui.widget.AgoraActionContainerView
import com.maverick.room_ui.widget.MicVolumeView
import com.maverick.room_ui.widget.RoomFooterView
import com.maverick.room_ui.widget.RoomHeaderView
import com.maverick.room_ui.widget.RoomMiniInRoomOverlayView
import com.maverick.room_ui.widget.RoomRecyclerView
import com.maverick.sharescreen.widget.ShareScreenReceiverFullscreenOverlayView
import com.maverick.youtube.widget.YouTubePlayerBottomController
import io.agora.rtc.RtcEngine
import kotlin.math.abs
import kotlinx.coroutines.launch
import event.soundcloud.NowPlayingEvent
import app.room.RoomCallback
import app.event.GroupUserLeftEvent
import app.event.KickedEvent
import app.event.LockRoomEvent
import app.event.MqttFailureEvent
import app.event.RoomMediaSyncLocal
import app.event.RoomSeatEvent
import app.event.RoomUpdateEvent
import app.event.SeatChangedEvent
import app.event.UpdateRoomBackgroundEvent
import app.roomitem.VolumeInfo

/**
 * 房间回调事件委托
 */
class RoomEventDelegate(val viewActionManager: RoomViewActionManagerImpl) : RoomCallback {

    /**
     * Runs when the current user is removed, by a KickedEvent for themselves or a
     * GroupUserLeftEvent that isSelf. What it does lives in that callback object.
     */
    val onCancel: () -> Unit = RoomEventDelegateOnLeaveRoomClosure

    override fun onConnected() {
        // Holds the elements list's item animations for 5000 ms once connected. rootView and the
        // list must already exist, or the !! throws.
        viewActionManager.rootView?.findViewById<RoomRecyclerView>(R.id.recyclerViewElements)!!
            .suspendItemAnimator(5000L)
    }

    override fun onMicStateChanged(rtcUid: Long, muted: Boolean) {
        // Refreshes the mute state in each place that shows it. The YouTube and share-screen
        // controllers are optional and are skipped when absent, but rootView and its widgets are
        // required.
        viewActionManager.rootView?.findViewById<AgoraActionContainerView>(R.id.viewAgoraActionContainer)!!.updateMutedState()
        viewActionManager.youTubePlayerUiController?.let {
            it.containerView.findViewById<YouTubePlayerBottomController>(R.id.playerBottomController)!!.updateMicButtons()
        }
        viewActionManager.shareScreenUiController?.let {
            it.containerView.findViewById<ShareScreenReceiverFullscreenOverlayView>(R.id.viewReceiverFullscreenOverlay)!!.update()
        }
        viewActionManager.rootView?.findViewById<RoomMiniInRoomOverlayView>(R.id.viewRoomMiniOverlay)!!
            .onMutedStateUpdated(rtcUid, muted)
    }

    override fun onRoomInfo(event: RoomInfoRefreshFailedEvent) {
        // leaveRoom gets no config here. The coroutine belongs to the fragment's lifecycleScope,
        // so it is cancelled if that lifecycle is destroyed first.
        scope.launch {
            viewActionManager.roomManager.leaveRoom(
                onSuccess = RoomEventDelegateOnRoomInfoRefreshFailedClosure1x1(this@RoomEventDelegate),
                onFailed = RoomEventDelegateOnRoomInfoRefreshFailedClosure1x2(this@RoomEventDelegate)
            )
        }
    }
    /**
     * Read fresh from the room manager on every access, so repeated reads within one handler see
     * the latest room.
     */
    val room: LobbyProto.RoomPB
        get() = viewActionManager.roomManager.room

    /**
     * Redraws the room screen from the room manager's current state: the seat list is rebound and
     * the header, footer and mini overlay re-read the room. Does nothing before the room view
     * exists.
     */
    private fun RoomViewActionManagerImpl.refreshRoomUi() {
        // Returns early with no view, so handlers that call this before the view is built update
        // nothing.
        val view = rootView ?: return
        roomManager.currentElementsAction?.clearRoom()
        // Uses ?. on each widget, so a missing widget is skipped instead of throwing as the !!
        // lookups elsewhere would.
        view.findViewById<RoomHeaderView>(R.id.viewRoomHeader)?.update()
        view.findViewById<RoomFooterView>(R.id.viewRoomFooter)?.update()
        view.findViewById<RoomMiniInRoomOverlayView>(R.id.viewRoomMiniOverlay)?.update()
    }
    /**
     * Tied to the fragment's lifecycle, so every coroutine launched through it stops when that
     * lifecycle is destroyed.
     */
    val scope: LifecycleCoroutineScope
        get() =viewActionManager.fragment.lifecycleScope

    override fun onSeatUpdated(event: KickedEvent) {
        // A kick of the current user ends their stay through onCancel. A kick of anyone else only
        // redraws the room.
        if (AccountManager.isMe(event.userId)) {
            onCancel.invoke()
        } else {
            viewActionManager.refreshRoomUi()
        }
    }

    override fun onUserLeft(event: RoomHostChangedEvent) {
        // Hands the new host id to SpeakAppliesManager with this scope and the current room id.
        // The UI is not touched here.
        SpeakAppliesManager.onRoomHostChangedEvent(scope, event.hostUserId, viewActionManager.roomManager.roomId)
    }

    override fun onUserJoined(event: GroupUserLeftEvent) {
        if (event.isSelf()) {
            onCancel.invoke()
        } else {
            viewActionManager.refreshRoomUi()
        }
    }

    override fun onSeatTaken(rtcUid: Long, audioLevel: Int) {
        // Passes true for this rtc uid. onRoleChanged passes false for the same call.
        viewActionManager.roomManager.updateSeatOfflineState(rtcUid, true)
    }

    /**
     * An rtc user went offline. The room manager has already marked that seat offline, and the
     * seat list itself changes only through onRoomUpdated, so the room UI has nothing to do here.
     */
    override fun onSeatLeft(uid: Int) {
    }

    override fun onRoomChatCountChanged(count: Int) {
        viewActionManager.rootView?.findViewById<RoomHeaderView>(R.id.viewRoomHeader)!!
            .onUpdateRoomChatCount(count)
    }

    override fun onRoomClosed(event: MqttFailureEvent) {
        viewActionManager.onRoomClosed()
    }

    override fun onRoomStatus(event: SeatChangedEvent) {
        // Reacts only when the changed seat belongs to the current user. Seat changes of others
        // are ignored here.
        if (AccountManager.isMe(event.getUid())) {
            // For seat type 1 only, the apply history for the room is cleared and the footer's
            // apply-to-speak countdown stops before the redraw. Other seat types only redraw.
            if (1 == event.getSeat().seatType) {
                CommonModule.getService().removeApplyHistory(event.room.roomId)
                viewActionManager.rootView?.findViewById<RoomFooterView>(R.id.viewRoomFooter)!!
                    .stopApplyToSpeakCountDown()
            }
            viewActionManager.refreshRoomUi()
        }
    }

    override fun onUsersList(userList: ArrayList<VolumeInfo>) {
        // The action container is found inside the footer, while onMicStateChanged looks it up
        // from rootView.
        val resView = viewActionManager.rootView?.findViewById<RoomFooterView>(R.id.viewRoomFooter)!!
            .findViewById<AgoraActionContainerView>(R.id.viewAgoraActionContainer)

        // Only the entry whose rtcUid matches the local user moves the mic meter. If no entry
        // matches, the meter keeps its last value, yet the overlay still gets the whole list.
        userList.firstOrNull { it.rtcUid == UserManager.getRtcUid() }?.let {
            resView.findViewById<MicVolumeView>(R.id.viewMicVolume)
                .updateVolume(it.volume)
        }

        viewActionManager.rootView?.findViewById<RoomMiniInRoomOverlayView>(R.id.viewRoomMiniOverlay)!!
            .onAudioVolumeIndication(userList)
    }

    override fun onMessage(event: RoomUpdateEvent) {
        scope.launch {
            // Leaves without an API call but notifies other clients. The summary fields come from
            // the room manager's state at this moment, while groupId comes from the event's room.
            val config = LeaveRoomConfig.Builder()
                .makeApiCall(false)
                .notifyOtherClients(true)
                .roomId(room.roomId)
                .roomTitle(room.title)
                .roomLock(viewActionManager.roomManager.getRoomLock())
                .stayingTime(RoomManagerImpl.getRoomStayingDuration(room.roomId))
                .isPopupParty(viewActionManager.roomManager.isPopUpPartyRoom)
                .enableCreateGroupInSummary(viewActionManager.roomManager.isRoomSeatingFree())
                .groupId(event.room.groupId)
                .catchUpCallUserId(viewActionManager.roomManager.catchUpUserId)
                .catchUpId(viewActionManager.roomManager.catchUpId)
                .isCatchUpWithContact(viewActionManager.roomManager.catchUpUserIsHost)
                .isRouletteRoom(viewActionManager.roomManager.isRouletteRoom)
                .hasUserJoined(viewActionManager.roomManager.hasPendingRoomData)
                .build()

            // 获取自动触发的系统房间图片信息并传递给 LeaveRoomConfig
            val roomPhotoInfo = viewActionManager.roomPhotoController?.getAutoTriggeredRoomPhotoInfo()
            // Null when no photo controller exists. It is set after build, so it reaches leaveRoom
            // on the same config object.
            config.roomPhotoInfo = roomPhotoInfo

            // Only a success callback is passed, and that callback gets the same config.
            viewActionManager.roomManager.leaveRoom(
                config,
                onSuccess = RoomEventDelegateOnRoomDismissClosure1x1(this@RoomEventDelegate, config)
            )
        }
    }

    override fun onGiftReceived(event: UpdateRoomBackgroundEvent) {
        // The new url comes from the event, and the second argument is the current room's game
        // background.
        viewActionManager.onPhotoUpdated(event.url, room.game.background)
    }

    override fun onReaction(event: LockRoomEvent) {
        // The UI is refreshed first, and then every seat view is redrawn for the new lock state.
        viewActionManager.refreshRoomUi()
        // Each seat the manager lists is redrawn in turn.
        viewActionManager.roomManager.allSeats.forEach {
            viewActionManager.roomManager.refreshSeat(it)
        }
        // When the lock type is 0, local video closes if the user's public video is disabled or
        // not shown.
        if (event.roomLockType == 0) {
            val user = AccountManager.user
            if (!user.publicVideoEnabled || !user.publicVideoShown) {
                viewActionManager.videoChatUiController?.closeLocalVideoChat()
            }
        }
        // A locked room makes this client leave, with separate success and failure callbacks.
        if (event.isLocked()) {
            scope.launch {
                viewActionManager.roomManager.leaveRoom(
                    onSuccess = RoomEventDelegateOnRoomLockStateUpdatedClosure2x1(this@RoomEventDelegate),
                    onFailed = RoomEventDelegateOnRoomLockStateUpdatedClosure2x2(this@RoomEventDelegate)
                )
            }
        }
    }

    override fun onEmojiReceived(emoji: RoomSeatEvent) {
        viewActionManager.refreshRoomUi()
        // The overlay is updated again after refreshRoomUi and before it hears of the join, so it
        // handles the join against the new room state.
        viewActionManager.rootView?.findViewById<RoomMiniInRoomOverlayView>(R.id.viewRoomMiniOverlay)!!
            .update()

        viewActionManager.rootView?.findViewById<RoomMiniInRoomOverlayView>(R.id.viewRoomMiniOverlay)!!
            .onUserJoinRoom(emoji)
    }

    override fun onMuteAllChanged(isMuted: Boolean) {
        // Passes the flag on through RxBus as a RoomChatMsgReceivedEvent. Nothing here changes the
        // room.
        RxBus.getInstance().subject.onNext(RoomChatMsgReceivedEvent(isMuted))
    }

    /**
     * Left empty, so speaking changes cause no UI work in this class.
     */
    override fun onSpeakingChanged(rtcUid: Long, isLocalUser: Int, audioIncrease: Int) {
    }

    /**
     * Left empty as well, so camera changes are not handled here.
     */
    override fun onCameraChanged(uid: Long, isJoined: Boolean) {
    }

    override fun onLeaveRoom() {
        scope.launch {
            // Unlike onMessage, this leave calls the API and sets nothing else on the config.
            val config = LeaveRoomConfig.Builder()
                .makeApiCall(true)
                .build()
            // The success and failure callbacks are passed by position, after the config.
            viewActionManager.roomManager.leaveRoom(
                config,
                RoomEventDelegateOnJoinChannelCanceledDueToPermissionDeniedClosure1x1(this@RoomEventDelegate),
                RoomEventDelegateOnJoinChannelCanceledDueToPermissionDeniedClosure1x2(this@RoomEventDelegate)
            )
        }
    }

    override fun onRoomReset() {
        // Posts an empty RoomChatMsgDeleteEvent on RxBus. Subscribers decide what to clear.
        RxBus.getInstance().subject.onNext(RoomChatMsgDeleteEvent())
    }

    override fun onRoleChanged(rtcUid: Long, status: Int) {
        viewActionManager.roomManager.updateSeatOfflineState(rtcUid, false)
    }

    /**
     * Counts failed join results in a row. A zero status resets it. Example: three failures give 1
     * and 2, which retry with the 1x2 callback, then 3, which runs the 1x3 callback.
     */
    var joinRetryCount = 0

    override fun onVolumeChanged(status: Int) {
        // Nothing happens unless the fragment is a RoomFragment.
        val fragment = viewActionManager.fragment as? RoomFragment
        if (fragment != null) {
            if (status == 0) {
                joinRetryCount = 0
                // A non-blank user id posts RoomCreateToInvitedEvent when the fragment needs mini
                // mode. Otherwise it launches the join-result callback.
                if (fragment.getUserId().isNotBlank()) {
                    if (fragment.isNeedMini) {
                        RxBus.getInstance().subject.onNext(
                            RoomCreateToInvitedEvent(fragment.getUserId())
                        )
                    } else {
                        fragment.lifecycleScope.launch(block = RoomEventDelegateOnJoinChannelResultClosure1x1(fragment))
                    }
                }
                // Media setup runs only within 15000 ms of lastRoomSeq on the uptime clock.
                // Example: lastRoomSeq 100000 and now 112000 gives 12000, so it runs. At 116000 it
                // skips everything below, including the launch at 312.
                if (SystemClock.uptimeMillis() - fragment.roomManager.lastRoomSeq <= 15000L) {
                    val roomManager = fragment.roomManager
                    val lockState = roomManager.getRoomLock()
                    // 状态为 1、2，或为 3 且麦位未变动时检查媒体开关，否则按参数静音本地音频
                    if (lockState == 1 || lockState == 2 || (lockState == 3 && !RoomManagerImpl.isSeatUpdating.get())) {
                        LogUtil.log("checkMediaToggle", "checkMediaToggle argument")
                        // Runs only while the argument is present. Removing it later makes this a
                        // one-time step, so a later successful join does not apply it again.
                        if (fragment.arguments?.containsKey("arg_room_check_media_toggle") == true) {
                            LogUtil.log("checkMediaToggle", "checkMediaToggle is set to ${fragment.isCheckMediaToggle}")
                            if (fragment.isCheckMediaToggle) {
                                // Unmutes when the toggle is set and mutes otherwise. The second
                                // argument is false in both cases.
                                fragment.roomManager.rtcDelegate.setMuteState(false, false)
                            } else {
                                fragment.roomManager.rtcDelegate.setMuteState(true, false)
                            }
                            if (fragment.isCheckMediaToggle && AccountManager.canAutoStartVideo()) {
                                // An absent robot argument counts as not opened with a robot, so
                                // video may start.
                                if (fragment.arguments?.getBoolean("arg_room_open_with_robot") != true) {
                                    fragment.roomActionManager.videoChatUiController?.startLocalVideoChat()
                                }
                            }
                            fragment.arguments?.let {
                                it.remove("arg_room_check_media_toggle")
                            }
                        }
                    } else {
                        // Bundle.getBoolean gives false for a missing key, so audio is muted only
                        // when the flag was set to true. Removing it afterwards keeps this
                        // one-time.
                        if (fragment.arguments?.getBoolean("arg_room_mute_local_audio") == true) {
                            fragment.roomManager.rtcDelegate.setMuteState(true, false)

                            fragment.arguments?.let {
                                it.remove("arg_room_mute_local_audio")
                            }
                        }
                    }
                    // Launched after the mute state is set, so the toggle step sees it.
                    fragment.lifecycleScope.launch(block = RoomEventDelegateToggleLocalAudioAndVideoOnJoinChannelClosure1x1(fragment))
                }
            } else {
                // Takes abs of status so that a negative code looks up the same description.
                val errorMsg = RtcEngine.getErrorDescription(abs(status))
                com.blankj.utilcode.util.LogUtils.d(fragment.getTagName(), "join channel failed: $errorMsg")
                // Counts this failure before the check, so the third failure in a row takes the
                // 1x3 callback.
                joinRetryCount++
                if (joinRetryCount < 3) {
                    fragment.lifecycleScope.launch(block = RoomEventDelegateOnJoinChannelResultClosure1x2(fragment))
                } else {
                    fragment.lifecycleScope.launch(block = RoomEventDelegateOnJoinChannelResultClosure1x3(fragment, this@RoomEventDelegate))
                }
            }
        }
    }

    override fun onRoomUpdated(event: LobbyProto.RoomPB) {
        viewActionManager.refreshRoomUi()
        // The media item is read after the redraw, from the room manager's current room and not
        // from the event.
        val mediaItem = room.mediaItem
        // Local media is synced from the room's media item only in a just-chilling room (game type
        // 3), the room kind that plays shared media.
        if (viewActionManager.roomManager.gameType == GameType.JUST_CHILLING.value) {
        mediaItem.also {

            // forNumber returns null for a number it does not know, which falls to else like a
            // known non-media type.
            when (LobbyProto.MediaType.forNumber(it.mediaType)) {
                // Video is synced only when the item has a video and YouTube is on. Otherwise
                // nothing is posted.
                LobbyProto.MediaType.MEDIA_TYPE_VIDEO -> if (it.hasVideo() && FlagUtils.isYoutubeOpen()) {
                    RxBus.getInstance().subject.onNext(RoomMediaSyncLocal(it))
                }

                LobbyProto.MediaType.MEDIA_TYPE_MUSIC -> {
                    if (it.hasTrack()) {
                        // The track is selected without auto-play, because playback here follows
                        // the room state (the track's status and seek position) and not a local
                        // action.
                        it.selectSoundCloudMusic(autoPlay = false)
                    }
                }

                LobbyProto.MediaType.MEDIA_TYPE_SCREEN_SHARE -> {
                    viewActionManager.shareScreenViewModel
                        .apply {
                            // The broadcaster is the user attached to the media item.
                            val uid = it.user.uid
                            LogUtil.log("rtc-video", "syncScreenShareBroadcaster userId=$uid")
                            syncScreenShareBroadcaster(uid)
                        }
                }

                else -> {
                    // For the room's own creator, NowPlayingEvent(false) is posted only once the
                    // staying duration is at least 5. A duration of 3 posts nothing. Any other
                    // viewer gets it at once.
                    val fragment = viewActionManager.fragment as? RoomFragment
                    if (fragment != null && fragment.isCreatedByMyself) {
                        if (RoomManagerImpl.getRoomStayingDuration(viewActionManager.roomManager.roomId) >= 5L) {
                            RxBus.getInstance().subject.onNext(NowPlayingEvent(false))
                        }
                    } else {
                        RxBus.getInstance().subject.onNext(NowPlayingEvent(false))
                    }
                }
            }
        }
        }
    }
}
