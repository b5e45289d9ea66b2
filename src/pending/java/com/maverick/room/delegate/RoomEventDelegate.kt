/*
 * Reacts to room callbacks from ChatIdInfo by redrawing room-screen widgets, refreshing room info,
 * posting RxBus events or leaving the room. Every handler goes through the RoomViewActionManager
 * passed in. It supplies the root view where widgets are found by id, the room manager, the
 * fragment whose lifecycle scope runs coroutines, and the media UI controllers. Leaving pops the
 * back stack of the navHostForRoom controller on the activity held by TopFragmentTracker.
 * onRoomUpdated moves the YouTube and SoundCloud controllers between active and secondary slots by
 * room type before starting the room's current media.
 */
package com.maverick.room.delegate

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.maverick.base.event.RoomChatMsgDeleteEvent
import com.maverick.base.event.RoomChatMsgReceivedEvent
import com.maverick.base.modules.CommonModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.soundcloud.selectSoundCloudMusic
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.apply.manager.SpeakAppliesManagerOnRoomHostChangedEventClosure
import com.maverick.common.room.data.room_elements.GameUsername
import com.maverick.common.room.data.room_elements.PrivateCode
import com.maverick.lobby.R
import com.maverick.room.ext.isRoomCreatedByMyself
import com.maverick.room.fragment.GameRoomFragment
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomViewActionManager
import com.maverick.room.widget.AgoraActionContainerView
import com.maverick.room.widget.RoomFooterView
import com.maverick.room.widget.RoomHeaderView
import com.maverick.room.widget.RoomMiniInRoomOverlayView
import com.maverick.sharescreen.widget.ShareScreenReceiverFullscreenOverlayView
import com.maverick.youtube.widget.YouTubePlayerBottomController
import com.maverick.base.util.Logger
import com.maverick.base.util.UserManager
import app.roomitem.VolumeInfo
import kotlinx.coroutines.launch
import event.PlayMediaEvent
import event.RoomBackgroundEvent
import event.RoomDismissEvent
import event.RoomLockEvent
import event.RoomRefreshEvent
import event.RoomStateEvent
import event.RoomUserEvent
import event.GameUsernameEvent
import event.PrivateCodeEvent
import event.SeatEvent
import app.event.RoomSeatEvent
import app.lobby.event.RoomHostChangedEvent
import app.lobby.event.RoomInfoRefreshFailedEvent
import navigation.TopFragmentTracker
import config.RoomConfig
import callback.ChatIdInfo
import account.AccountStatusUtil
import mic.MicStateEvent

class RoomEventDelegate(private val viewActionManager: RoomViewActionManager) : ChatIdInfo {
    /**
     * Used as both the success and error callback of room-info refreshes, so the screen closes
     * whichever way the refresh ends.
     */
    internal val onLeaveRoom: () -> Unit = {
        TopFragmentTracker.activity
            .findNavController(R.id.navHostForRoom).popBackStack()
    }
    /**
     * Read from viewActionManager's fragment on each access, so coroutines launched here are
     * cancelled when that fragment's lifecycle is destroyed.
     */
    val lifecycleScope: LifecycleCoroutineScope get() = viewActionManager.fragment.lifecycleScope
    /**
     * Pushes a mute change to each widget that shows mic state. The YouTube bottom controller and
     * share-screen overlay are updated only while their controllers exist, and the mini overlay
     * also receives the user id and flag.
     */
    override fun onMutedStateUpdated(userId: Long, muted: Boolean) {
        val rootView = viewActionManager.rootView
        val viewAgoraActionContainer =
            rootView?.findViewById<AgoraActionContainerView>(R.id.viewAgoraActionContainer)
        viewAgoraActionContainer!!.updateMutedState()
        viewActionManager.youTubePlayerUiController?.let {
            it.rootView
                ?.findViewById<YouTubePlayerBottomController>(R.id.playerBottomController)!!
                .updateMicButtons()
        }
        viewActionManager.shareScreenUiController?.let {
            it.rootView
                ?.findViewById<ShareScreenReceiverFullscreenOverlayView>(R.id.viewReceiverFullscreenOverlay)!!
                .update()
        }
        viewActionManager.rootView
            ?.findViewById<RoomMiniInRoomOverlayView>(R.id.viewRoomMiniOverlay)!!
            .onMutedStateUpdated(userId, muted)
    }

    /**
     * An exit event closes the room screen the same way onLeaveRoom does; any other state change
     * only redraws all views.
     */
    override fun onRoomExit(event: RoomStateEvent) {
        if (event.isExit) {
            TopFragmentTracker.activity
                .findNavController(R.id.navHostForRoom).popBackStack()
        } else {
            viewActionManager.updateAllViews()
        }
    }

    override fun onSpeakingChanged(userId: Long, index: Int, volume: Int) {
    }

    /**
     * Records the user as unmuted on roomManager; the seat index is not used.
     */
    override fun onMicUnmuted(userId: Long, index: Int) {
        viewActionManager.roomManager.updateMuteState(userId, false)
    }

    /**
     * Both the event's background and the current game's background from roomManager.room are
     * handed to updateRoomBackground2.
     */
    override fun onRoomBackgroundChanged(event: RoomBackgroundEvent) {
        viewActionManager.apply {
            updateRoomBackground2(
                event.background,
                roomManager.room.game.background
            )
        }
    }

    /**
     * Header and footer are redrawn for the new lock state first. When the room became encrypted,
     * room info is refreshed and the screen is left on either outcome.
     */
    override fun onRoomLockStateUpdated(event: RoomLockEvent) {
        viewActionManager.rootView?.findViewById<RoomHeaderView>(R.id.viewRoomHeader)!!
            .update()
        viewActionManager.rootView?.findViewById<RoomFooterView>(R.id.viewRoomFooter)!!
            .update()
        val isEncrypted = event.isEncrypted
        if (isEncrypted) {
            lifecycleScope.launch {
                viewActionManager.roomManager.requestRefreshRoomInfo(
                    onSuccess = { onLeaveRoom.invoke() },
                    onError = { onLeaveRoom.invoke() }
                )
            }
        }
    }

    /**
     * The count is handed straight to the header's chat counter.
     */
    override fun onChatCountUpdated(count: Int) {
        val rootView = viewActionManager.rootView
        val viewRoomHeader = rootView?.findViewById<RoomHeaderView>(R.id.viewRoomHeader)
        viewRoomHeader!!.updateRoomChatCount(count)
    }

    /**
     * Delegates entirely to roomManager; the event's contents are not read.
     */
    override fun onRoomRefresh(event: RoomRefreshEvent) {
        viewActionManager.roomManager.refreshRoomInfo()
    }

    /**
     * Only the PrivateCode element of the room elements adapter is rebound, if an adapter exists.
     */
    override fun onPrivateCodeUpdated(event: PrivateCodeEvent) {
        viewActionManager.roomManager.roomElementsAdapter
            ?.notifyElementChanged(PrivateCode::class)
    }

    /**
     * The footer and the GameUsername element both show the game username, so both are refreshed.
     */
    override fun onGameUsernameUpdated(event: GameUsernameEvent) {
        viewActionManager.rootView?.findViewById<RoomFooterView>(R.id.viewRoomFooter)!!
            .update()
        viewActionManager.roomManager.roomElementsAdapter
            ?.notifyElementChanged(GameUsername::class)
    }

    /**
     * Only seat changes of the current user are handled. A seat type of 1 also clears this room's
     * apply history and stops the footer's apply-to-speak countdown before all views are redrawn.
     */
    override fun onSeatChanged(event: SeatEvent) {
        if (UserManager.isMe(event.userId)) {
            if (1 == event.user.seatType) {
                CommonModule.getService().removeApplyHistory(event.room.roomId)
                viewActionManager.rootView?.findViewById<RoomFooterView>(R.id.viewRoomFooter)!!
                    .stopApplyToSpeakCountDown()
            }
            viewActionManager.updateAllViews()
        }
    }

    /**
     * The same volume list is handed to the footer and the mini overlay.
     */
    override fun onVolumeUpdated(
        list: java.util.ArrayList<VolumeInfo>
    ) {
        viewActionManager.run {
            rootView?.findViewById<RoomFooterView>(R.id.viewRoomFooter)!!.updateVolume(
                list
            )
            rootView?.findViewById<RoomMiniInRoomOverlayView>(R.id.viewRoomMiniOverlay)!!
                .onAudioVolumeIndication(
                    list
                )
        }
    }

    /**
     * If RoomModule reports the user is not in their own room, stored applies for this room id are
     * cleared at once. Otherwise the closure runs in the fragment's scope with the room id. In
     * both cases the PrivateCode element is rebound afterwards.
     */
    override fun onRoomHostChanged(event: RoomHostChangedEvent) {
        viewActionManager.run {
            val roomId = roomManager.roomId
            if (!RoomModule.getService().isInMyRoom()) {
                RoomConfig.clearApplies(roomId)
            } else {
                lifecycleScope.launch(block = SpeakAppliesManagerOnRoomHostChangedEventClosure(roomId))
            }
            roomManager.roomElementsAdapter?.notifyElementChanged(PrivateCode::class)
        }
    }

    /**
     * Records the user as muted on roomManager; the seat index is not used.
     */
    override fun onMicMuted(userId: Long, index: Int) {
        viewActionManager.roomManager.updateMuteState(userId, true)
    }

    /**
     * An update about the current user closes the room screen; updates about anyone else only
     * redraw.
     */
    override fun onRoomStatusUpdated(event: RoomUserEvent) {
        viewActionManager.run {
            if (UserManager.isMe(event.userId)) onLeaveRoom.invoke() else updateAllViews()
        }
    }

    override fun onNetworkStateChanged(id: Long, isConnected: Boolean) {
    }

    /**
     * After a failed refresh, one more refresh is requested and the screen is left whether it
     * succeeds or fails.
     */
    override fun onRoomInfoRefreshFailed(event: RoomInfoRefreshFailedEvent) {
        lifecycleScope.launch {
            viewActionManager.roomManager.requestRefreshRoomInfo(
                onSuccess = { onLeaveRoom.invoke() },
                onError = { onLeaveRoom.invoke() }
            )
        }
    }

    /**
     * Forwarded to other listeners as a RoomChatMsgReceivedEvent carrying isFirst.
     */
    override fun onChatMessageReceived(isFirst: Boolean) {
        RxBus.getInstance().subject.onNext(RoomChatMsgReceivedEvent(isFirst))
    }

    /**
     * Only requests a refresh with default callbacks; this handler does not leave the screen
     * itself.
     */
    override fun onRoomDismiss(event: RoomDismissEvent) {
        viewActionManager.run {
            lifecycleScope.launch { roomManager.requestRefreshRoomInfo() }
        }
    }

    /**
     * For any room type other than 3, each live media controller is destroyed, kept in its
     * secondary slot and cleared. For type 3, empty slots are restored from the secondary ones, so
     * a controller parked earlier comes back.
     */
    override fun onRoomUpdated(event: LobbyProto.RoomPB) {
        if (viewActionManager.roomManager.getRoomType() != 3) {
            viewActionManager.apply {
                youTubePlayerUiController?.run {
                    onDestroy()
                    secondaryYouTubeController = this
                }
                youTubePlayerUiController = null
                soundCloudUiController?.run {
                    onDestroy()
                    secondarySoundCloudUiController = this
                }
                soundCloudUiController = null
            }
        } else {
            viewActionManager.apply {
                if (youTubePlayerUiController == null) {
                    youTubePlayerUiController = secondaryYouTubeController
                }
                if (soundCloudUiController == null) {
                    soundCloudUiController = secondarySoundCloudUiController
                }
            }
        }
        // Runs after the controller swap so the redrawn views see which controllers are active.
        viewActionManager.updateAllViews()
        viewActionManager.roomManager.apply {
            val room = room
            val mediaItem = room.mediaItem
            // Media starts only in type 3 rooms. forNumber gives null for an unknown media type
            // number, and that case falls to the else branch.
            if (getRoomType() == 3) {
                when (LobbyProto.MediaType.forNumber(mediaItem.mediaType)) {
                    LobbyProto.MediaType.YOUTUBE -> {
                        // YouTube media is posted as a PlayMediaEvent only when the item has a
                        // video and AccountStatusUtil reports the account available.
                        if (mediaItem.hasVideo()) {
                            if (AccountStatusUtil.isAvailable()) {
                                RxBus.getInstance()
                                    .subject
                                    .onNext(PlayMediaEvent(mediaItem))
                            }
                        }
                    }
                    LobbyProto.MediaType.SOUND_CLOUD -> {
                        // A SoundCloud item with a track is selected directly instead of going
                        // through RxBus.
                        if (mediaItem.hasTrack()) {
                            mediaItem.selectSoundCloudMusic()
                        }
                    }
                    LobbyProto.MediaType.SCREEN -> {
                        Logger.run {

                        }
                    }
                    else -> {
                        //本人创建的房间仅在计数达到 5 时发送，其他情况直接发送
                        val isMyRoom =
                            (getViewActionManager()?.fragment as GameRoomFragment?)?.isRoomCreatedByMyself()
                        // isMyRoom is null when getViewActionManager() or its fragment is null,
                        // and null counts as not mine, so the event is posted at once. For an own
                        // room, a getScreenSharedRoles value of 4 posts nothing, while 5 or more
                        // posts MicStateEvent(false).
                        if (isMyRoom == true) {
                            val max = RoomManagerImpl.getScreenSharedRoles(roomId)
                            val hasExperience = max >= 5L
                            if (hasExperience) {
                                RxBus.getInstance().subject.onNext(MicStateEvent(false))
                            }
                        } else {
                            RxBus.getInstance().subject.onNext(MicStateEvent(false))
                        }
                    }
                }
            }
        }

    }

    /**
     * All views are redrawn first, then the mini overlay is updated and receives the join event.
     */
    override fun onUserJoinRoom(event: RoomSeatEvent) {
        viewActionManager.run {
            updateAllViews()
            rootView?.findViewById<RoomMiniInRoomOverlayView>(R.id.viewRoomMiniOverlay)!!
                .update()
            rootView?.findViewById<RoomMiniInRoomOverlayView>(R.id.viewRoomMiniOverlay)!!
                .onUserJoinRoom(event)
        }
    }

    /**
     * Posted with no payload; listeners must reload whatever chat state they show.
     */
    override fun onChatMsgDeleted() {
        RxBus.getInstance().subject.onNext(RoomChatMsgDeleteEvent())
    }

}
