package com.maverick.room.manager

import android.Manifest
import android.content.pm.PackageManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.maverick.agora.AgoraRtcService
import com.maverick.base.component.ApiResult
import com.maverick.base.http.Errors
import com.maverick.base.modules.room.LeaveRoomConfig
import com.maverick.base.modules.room.TakingPhotoOverlayConfig
import com.maverick.base.modules.room.isRobotUser
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.widget.dialog.NeedAudioPermissionDialog
import com.maverick.base.widget.dialog.NeedCameraPermissionDialog
import com.maverick.common.room.data.room_elements.DefaultSeat
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.manager.RoomBasicActions
import com.maverick.common.room.repository.RoomRepository
import app.lobby.event.RoomEndTimeExtendedEvent
import app.lobby.event.RoomInfoRefreshFailedEvent
import app.lobby.event.RoomInfoRefreshedEvent
import community.banner.HomeNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RoomBasicActionsDelegate(private val roomManagerRetriever: RoomManagerImpl.RoomManagerProvider) : RoomBasicActions {
    private val logTag = RoomBasicActionsDelegate::class.java.canonicalName

    val roomManager: RoomManagerImpl
        get() = roomManagerRetriever.getRoomManager()

    override fun getMySeat(): Seat? {
        return roomManager.getMySeat2()
    }

    override fun getAllSeats(): Sequence<Seat> {
        return roomManager.getSpeakerSeats()
    }

    override fun getRobotSeat(robotUserId: String): Seat? {
        return roomManagerRetriever.getRoomManager().getSpeakerSeats().find {
            it.user.isRobotUser && it.userId == robotUserId
        }.also {
            LogUtil.debugWithTag("mock", "getRobotSeat ${it?.userId}")
        }
    }

    override fun getSeatById(broadcastId: Long): Seat? {
        return roomManager.getSpeakerSeats().find { it.broadcastId == broadcastId }
    }

    /**
     * A null seat is ignored. Any seat currently focused is unfocused first, so at most one seat
     * keeps isVideoChatFocused set.
     */
    override fun focusSeat(seat: Seat?, focused: Boolean) {
        seat ?: return

        // Does nothing when the flag already has the requested value or there is no current
        // elements action, so repeated calls do not move the seat again.
        val updateSeatFocused = { targetSeat: Seat, value: Boolean ->
            if (targetSeat.isVideoChatFocused != value) {
                roomManager.currentElementsAction?.apply {
                    targetSeat.isVideoChatFocused = value
                    // The flag is changed before moveSeat, so the move sees the new focus state;
                    // the seat is re-added 250 ms after the move completes.
                    moveSeat(targetSeat) {
                        // re-add the seat shortly after it has been moved
                        roomManager.getRoomScope()?.launch {
                            delay(250)
                            roomManager.currentElementsAction?.onSeatAdded(targetSeat)
                        }
                    }
                }
            }
        }

        val previousSeat = roomManager.findVideoChatFocusedSeat()
        previousSeat?.let { updateSeatFocused(previousSeat, false) }

        if (focused) {
            updateSeatFocused(seat, true)
        } else {
            updateSeatFocused(seat, false)
        }
    }

    override fun getSeatCount(): Int {
        return roomManager.getRoomLock()
    }

    /**
     * Sets hasPendingRoomData before the hasRoomPB check, so it is updated even when the method
     * returns early; every exception thrown inside is swallowed by runCatching.
     */
    fun joinChannel(mute: Boolean) {
        runCatching {
            roomManager.apply {
                hasPendingRoomData = room.seatsCount > 1
                if (!hasRoomPB) return

                if (mute) {
                    // Falls back to the current user's entry in the room's seat list, then to
                    // DefaultSeat, so a seat always exists for choosing the audio profile.
                    val seat = getMySeat2() ?: Seat(
                        room.seatsList.firstOrNull { it.user.uid == UserManager.getCurrentUser().uid }
                            ?: DefaultSeat
                    )
                    // Seat type 1 selects audio scenario 5; every other seat type selects 3,
                    // matching the values used by switchAudioScenario.
                    val type = if (seat.seatType == 1) 5 else 3
                    val result =
                        AgoraRtcService.rtcEngine?.setAudioProfile(
                            0, type
                        )
                    // A missing engine (null) is logged the same way as a non-zero return code;
                    // the join below runs in both cases.
                    if (result == null || result != 0) {
                        LogUtil.debugWithTag(
                            logTag,
                            "setAudioProfile with scenario $type failed with result $result"
                        )
                    } else {
                        LogUtil.debugWithTag(
                            logTag,
                            "setAudioProfile with scenario $type success"
                        )
                    }
                    roomManager.rtcDelegate.safetyJoinChannel(
                        roomManager.getRoomId(),
                        UserManager.getRtcUid(),
                        { volume -> roomManager.listeners.forEach { it.onVolumeChanged(volume) } }
                    )
                } else {
                    // Listeners get onLeaveRoom one second later from the room scope; nothing is
                    // scheduled if the scope is null.
                    roomManager.getRoomScope()?.launch {
                        delay(1000)
                        roomManager.listeners.forEach { it.onLeaveRoom() }
                    }
                    // Only one dialog is shown: the camera dialog when camera permission is
                    // missing, otherwise the audio dialog.
                    if (ContextCompat.checkSelfPermission(
                            AppContext.getContext(), Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        val dialog = NeedCameraPermissionDialog(HomeNavigator.getActivity()).showDialog()
                        dialog.setOnPositiveClick(RoomBasicActionsDelegateJoinChannelClosure1x3x1(dialog))
                    } else {
                        val dialog = NeedAudioPermissionDialog(HomeNavigator.getActivity()).showDialog()
                        dialog.setOnPositiveClick(RoomBasicActionsDelegateJoinChannelClosure1x4x1(dialog))
                    }
                }
            }
        }
    }

    override fun getCurrentRoomId(): String {
        return roomManager.getRoomId()
    }

    override fun getMemberCount(): Int {
        return roomManager.getMySeatType()
    }

    suspend fun leaveRoom(config: LeaveRoomConfig, onSuccess: (LeaveRoomConfig) -> Unit, onFailed: (Errors.NetworkError) -> Unit) {
        withContext(
            kotlinx.coroutines.x0_2.b,
            RoomBasicActionsDelegateLeaveRoomClosure2(this, config, onSuccess, onFailed)
        )
    }

    override fun isInMyRoom(): Boolean {
        return roomManager.isRoomHostSelf()
    }

    override fun isRoomMinimized(): Boolean {
        return roomManager.isProcessingSeats.get()
    }

    fun lockItOnMySide(
        scope: CoroutineScope?,
        locked: Boolean,
        onSuccess: (Boolean) -> Unit,
        onFailed: (Throwable) -> Unit
    ) {
        scope?.launch(block = RoomBasicActionsDelegateLockItOnMySideClosure(locked, this, onSuccess, onFailed))
    }

    /**
     * Skipped entirely for rooms with a robot seat or with a blank room id.
     */
    fun refreshRoomInfo(coroutineScope: CoroutineScope) {
        if (roomManager.hasRobotSeat()) {
            return
        }
        if (roomManager.getRoomId().isBlank()) {
            return
        }
        coroutineScope.launch {
            val resp = RoomRepository().fetchRoomInfo(roomManager.getRoomId())
            when (resp) {
                is ApiResult.Success -> {
                    RxBus.getInstance().subject.onNext(RoomInfoRefreshedEvent(resp.data))
                }
                is ApiResult.Failure -> {
                    LogUtil.debugWithTag(logTag, resp.toString())
                    // The failure is logged in every case, but only a 400 response is published as
                    // RoomInfoRefreshFailedEvent; other failures stop after logging.
                    val err = resp.error as Errors.NetworkError
                    if (err.code == 400) {
                        RxBus.getInstance().subject.onNext(RoomInfoRefreshFailedEvent(err))
                    }
                }
            }
        }
    }

    override fun getSeatView(seat: Seat?): ConstraintLayout? {
        // A pending elements action takes priority over the current one when looking up seat
        // views.
        return if (roomManager.pendingElementsAction != null) {
            roomManager.pendingElementsAction?.getSeatView(seat)
        } else {
            roomManager.currentElementsAction?.getSeatView(seat)
        }
    }

    override fun showPhotoOverlay(config: TakingPhotoOverlayConfig, s: String?) {
        // A null or empty user id applies the overlay to every seat; otherwise only that user's
        // seat changes, and an unknown id is ignored.
        if (s.isNullOrEmpty()) {
            getAllSeats().forEach { seat ->
                seat.takingPhoto = config.show
                seat.countDownTime = config.countDownTime
                roomManager.currentElementsAction?.onSeatSelected(seat)
            }
        } else {
            val seat = roomManager.findSeatByUserId(s)
            if (seat != null) {
                seat.takingPhoto = config.show
                seat.countDownTime = config.countDownTime
                roomManager.currentElementsAction?.onSeatSelected(seat)
            }
        }
    }

    override fun releaseSeat(seat: Seat) {
        roomManager.currentElementsAction?.onSeatAdded(seat)
    }

    fun releaseSeat2(seat: Seat) {
        roomManager.currentElementsAction?.onSeatLeft(seat)
    }

    /**
     * Only the first robot seat found is removed, and onRemoved is called only when one exists.
     */
    fun removeRobotSeat(onRemoved: (Seat) -> Unit) {
        getAllSeats().find { it.user.isRobotUser }?.let {
            roomManager.currentElementsAction?.removeSeat(it)
            onRemoved.invoke(it)
        }
    }

    fun updateRoomEndTime(roomEndTime: Long) {
        //房间结束时间延长
        if (roomManager.getRoomEndTime() < roomEndTime) {
            // The room is rebuilt from the current one through a builder, so only the end time
            // changes.
            roomManager.room = LobbyProto.RoomPB.newBuilder(roomManager.room)
                .setRoomEndTime(roomEndTime).build()
            RxBus.getInstance().subject.onNext(RoomEndTimeExtendedEvent(roomEndTime))
        }
    }

    /**
     * Status 1 selects scenario 5, every other status selects 3. The role changes only for
     * statuses 1 and 2: status 1 goes through rtcDelegate, status 2 through roomManager.
     */
    fun switchAudioScenario(videoChatStatus: Int) {
        AgoraRtcService.rtcEngine?.setParameters(
            """
            { "che.audio.switch.scenario", ${if (videoChatStatus == 1) 5 else 3} }
        """
        )
        if (videoChatStatus == 1) {
            roomManager.rtcDelegate.changeClientRole(1, true)
        } else if (videoChatStatus == 2) {
            roomManager.changeClientRole(2)
        }
    }
}
