/*
 * Extension members on RoomFragment read launch options from its arguments bundle, falling back to
 * false, an empty string or a new media item when the bundle or key is missing.
 * performBootstrapActions uses those options to set up a freshly opened room: display mode,
 * replaying the creation media item, background photos, party timer, welcome-host and host-join
 * dialogs, and group data. Timed steps are staggered by delays (250, 500, 800, 1000 ms) inside
 * lifecycleScope, so they are cancelled if the fragment's lifecycle ends first. onDoRenewToken
 * asks AgoraRtcService for a new RTC token for the event's channel.
 */
package com.maverick.room_ui.ext

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.lobby.event.PlayRoomAudioEffectEvent
import app.roomitem.MatchSummaryPlayerInfo
import rtcevent.RenewTokenEvent
import com.maverick.agora.AgoraRtcService
import com.maverick.base.kotlin_ext.observeData
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.medialist.AbstractMediaItem
import com.maverick.base.modules.room.IRoomProvider
import com.maverick.base.modules.room.RoomDisplayMode
import com.maverick.base.mqtt.MqttTopicManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.StringUtils
import com.maverick.base.util.UserManager
import com.maverick.base.util.debugWithThread
import com.maverick.lobby.R
import com.maverick.room_ui.fragment.RoomFragment
import com.maverick.room_ui.widget.RoomFooterView
import com.maverick.room_ui.widget.RoomHeaderView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Bundle.getBoolean already returns false for a missing key; the elvis only covers a null
 * arguments bundle.
 */
val RoomFragment.isCheckMediaToggle: Boolean
    get() = arguments?.getBoolean("arg_room_check_media_toggle")
        ?: false

val RoomFragment.isCreatedByMyself: Boolean
    get() = arguments?.getBoolean("arg_room_created_by_myself") ?: false


/**
 * A missing or wrongly typed value yields a new AbstractMediaItem; performBootstrapActions skips
 * syncing when its raw equals the proto default instance.
 */
val RoomFragment.mediaItem: AbstractMediaItem
    get() = (arguments?.getSerializable("arg_room_media_item") as? AbstractMediaItem) ?: AbstractMediaItem()

val RoomFragment.isNeedMini: Boolean
    get() = arguments?.getBoolean("arg_room_need_mini") ?: false

val RoomFragment.userId: String
    get() = arguments?.getString("arg_user_id", "") ?: ""


/**
 * Success is ignored; on failure the error code is logged and a coroutine built from the same
 * event is launched in lifecycleScope.
 */
internal fun RoomFragment.onDoRenewToken(event: RenewTokenEvent) {
    AgoraRtcService.fetchRtcToken(
        lifecycleScope, event.channelName,
        doOnSuccess = { }, doOnError = { it: Int ->
            debugWithThread("getRTCToken failed $it")
            lifecycleScope.launch(block = RoomFragmentExtOnDoRenewTokenClosure2x1(event))
        })
}

fun RoomFragment.performBootstrapActions() {
    /* Display RoomMini */
    if (isNeedMini) {
        viewActionManager.playerDelegate.setDisplayMode(RoomDisplayMode.RegularMinimized, false)
    }
    if (isCreatedByMyself) {
        viewActionManager.handleCreatedByMyself()

        /* Play the media item the room was created with */
        lifecycleScope.launch {
            delay(500)
            // Only a non-default proto is synced, so an empty creation item sends nothing to
            // roomManager.
            if (mediaItem.raw != LobbyProto.MediaItemPB.getDefaultInstance())
                roomManager.syncMediaItem(mediaItem.raw)
        }
    }

    /* Show the header and footer after a delay */
    lifecycleScope.launch {
        // The header and footer casts are safe casts, so a missing view or view id is skipped after
        // this delay.
        delay(1000)
        (view?.findViewById<View>(R.id.viewRoomHeader) as? RoomHeaderView)?.display()
        (view?.findViewById<View>(R.id.viewRoomFooter) as? RoomFooterView)?.display()
    }

    viewActionManager.onPhotoUpdated(
        roomManager.room.background,
        roomManager.room.game.background
    )

    // Comparing with != true treats null arguments the same as false, so the enter sound plays
    // unless the flag is explicitly true.
    if (arguments?.getBoolean(
            "arg_room_open_from_taking_over"
        ) != true
    ) {
        /* Play the enter sound */
        lifecycleScope.launch {
            delay(250)
            RxBus.getInstance().subject.onNext(PlayRoomAudioEffectEvent(IRoomProvider.sfxEnterUri))
        }
    }

    /* Collect the party timer on the main thread */
    if (roomManager.roomEndTime > 0) {
        lifecycleScope.launch {
            val manager = viewActionManager
            val timerFlow = manager.createRoomPartyTimerFlow()
            // The flow is stored on the manager before collection starts, so other code reading
            // eventFlow sees the same instance being collected.
            manager.eventFlow = timerFlow
            timerFlow
                .flowOn(Dispatchers.Main).collect(PartyTimeCollector(manager))
        }
    }


    if (roomManager.isWelcomePartyRoom) {
        /* Show the welcome party host when the host has no seat */
        val hostId = roomManager.welcomePartyHost.uid
        if (UserManager.checkUid(hostId)) {
            lifecycleScope.launch {
                delay(500)
                // These checks run again after the delay, so the dialog is skipped if the room was
                // minimized or the host took a seat during those 500 ms.
                if (!roomManager.isRoomMinimized() && roomManager.getSeatByUserId2(roomManager.welcomePartyHost.uid) == null && roomManager.welcomePartyHost.uid.isNotBlank()) {
                    viewActionManager.dialogDisplayDelegate.showUserDialog(roomManager.welcomePartyHost)
                }
            }
        }
    }
    hideKeyboard()

    /* Pending host join: show the dialog once for the host */
    if (StringUtils.isHostJoinPending && RoomModule.service.isMyRoleHost()) {
        lifecycleScope.launch {
            delay(800)
            viewActionManager.dialogDisplayDelegate.showHostJoinDialog()
        }
    }
    // Cleared whether or not the dialog was shown, so a pending flag is used at most once, even by
    // a non-host.
    StringUtils.isHostJoinPending = false

    // The room chat's unread count is reset to 0 before any group data loads.
    roomManager.chatDelegate.updateNewMsgCount(0)
    if (roomManager.hasGroupId()) {
        // The manager list is requested only after group info arrives, passing the group's hostId,
        // or "" when roomManager.group is null.
        observeData(viewActionManager.roomViewModel
            .fetchGroupInfo(roomManager.groupId)) {
            roomManager.currentGroup = it
            observeData(
                viewActionManager.roomViewModel
                    .fetchGroupManagerList(roomManager.groupId, roomManager.group?.hostId ?: ""),
                RoomFragmentExtPerformBootstrapActionsClosure7x1(this)
            )
        }
    }
    MqttTopicManager.publishFollowingGamingMessage(roomManager.room, null, roomManager.gamingState)
}


/**
 * Top-level, so one counter is shared by every RoomFragment in the process.
 */
var bootstrapCount = 0

/**
 * Top-level, so one mutable list is shared by every RoomFragment in the process.
 */
val listeners = arrayListOf<MatchSummaryPlayerInfo>()
