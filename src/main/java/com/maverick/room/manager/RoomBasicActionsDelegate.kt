/*
 * Carries out the basic seat, channel and room actions of a voice room by forwarding them to a
 * RoomManagerImpl, which it fetches again through the provider on every access. It holds no room
 * state of its own beyond the seat-select callback and the bound scope. Seat lookups read the
 * manager's speaker seats. Seat redraws go to the manager's current elements action through
 * onSeatAdded, updateSeat, moveSeat and removeSeat. Network work goes through RoomRepository in
 * coroutine scopes passed in by callers, and results are published as events on the RxBus subject,
 * while audio goes through AgoraRtcService and the manager's rtc delegate and room events through
 * MqttTopicManager.
 */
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
import com.maverick.base.mqtt.MqttTopicManager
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
import io.agora.rtc.Constants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RoomBasicActionsDelegate(private val roomManagerRetriever: RoomManagerImpl.RoomManagerProvider) : RoomBasicActions {
    /**
     * Canonical class name used as the log tag; tag below returns the same value.
     */
    internal val logTag = RoomBasicActionsDelegate::class.java.canonicalName

    /**
     * Read on each access, so a manager replaced in the provider is picked up without rebuilding
     * this delegate.
     */
    val roomManager: RoomManagerImpl
        get() = roomManagerRetriever.getRoomManager()

    internal val tag: String
        get() = logTag

    override val mySeat: Seat?
        get() = roomManager.mySeat

    /**
     * Only the manager's speaker seats are returned, so getSeatById, removeRobotSeat and the photo
     * overlay search those seats alone.
     */
    override val allSeats: Sequence<Seat>
        get() = roomManager.speakerSeats

    /**
     * Set through setOnSelectSeatCallBack; told which seat the user picked.
     */
    @JvmField
    var onSelectSeatCallBack: ((Seat) -> Unit)? = null

    /**
     * Returns the first speaker seat whose user is a robot and whose id matches, or null; the
     * found id, or null, is logged under the mock tag either way.
     */
    fun getRobotSeat(robotUserId: String): Seat? {
        return roomManager.speakerSeats.find {
            it.user.isRobotUser() && it.userId == robotUserId
        }.also {
            LogUtil.debugWithTag("mock", "getRobotSeat ${it?.userId}")
        }
    }

    /**
     * First speaker seat with the given broadcast id, or null when none matches.
     */
    override fun getSeatById(broadcastId: Long): Seat? {
        return roomManager.speakerSeats.find { it.broadcastId == broadcastId }
    }

    /**
     * A null seat does nothing; otherwise the seat the manager reports as focused is cleared
     * first, then the given seat is set to the wanted value.
     */
    fun focusSeat(seat: Seat?, focused: Boolean) {
        seat ?: return

        // Changes a seat only when its flag differs, so a repeat call with the same value moves
        // nothing; without a current elements action the flag is left unchanged too.
        val updateSeatFocused = { targetSeat: Seat, value: Boolean ->
            if (targetSeat.isVideoChatFocused != value) {
                roomManager.currentElementsAction?.apply {
                    targetSeat.isVideoChatFocused = value
                    // If the manager's coroutine scope is null when the move completes, the re-add
                    // is skipped.
                    moveSeat(targetSeat) {
                        // re-add the seat shortly after it has been moved
                        roomManager.coroutineScope?.launch {
                            delay(250)
                            roomManager.currentElementsAction?.onSeatAdded(targetSeat)
                        }
                    }
                }
            }
        }

        // Example: seat B focused, focusSeat(A, true) clears B then sets A; focusSeat(B, false)
        // clears B in the first step and the second call finds nothing to change.
        val previousSeat = roomManager.findVideoChatFocusedSeat()
        previousSeat?.let { updateSeatFocused(previousSeat, false) }

        if (focused) {
            updateSeatFocused(seat, true)
        } else {
            updateSeatFocused(seat, false)
        }
    }

    /**
     * Seat count comes from the manager's room lock value.
     */
    override fun getSeatCount(): Int {
        return roomManager.getRoomLock()
    }

    fun joinChannel(mute: Boolean) {
        // Any exception thrown inside ends the call without a log.
        runCatching {
            roomManager.apply {
                // Flagged before the room check, so it is set even when the method returns early
                // with no room data.
                hasPendingRoomData = room.seatsCount > 1
                // This return leaves the whole method, so nothing below runs without room data.
                if (!hasRoomPB()) return

                if (mute) {
                    // Falls back to the room's seat for the current user, then to the default
                    // seat, so a seat type is always available.
                    val seat = mySeat ?: Seat(
                        room.seatsList.firstOrNull { it.user.uid == UserManager.getCurrentUser().uid }
                            ?: DefaultSeat.defaultSeatPb
                    )
                    // Seat type 1 picks scenario 5 and any other seat type picks 3.
                    val type = if (seat.seatType == 1) 5 else 3
                    val result =
                        AgoraRtcService.rtcEngine?.setAudioProfile(
                            0, type
                        )
                    // A missing engine gives a null result and is logged as a failure, the same as
                    // a non-zero code; joining goes on in both cases.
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
                    // Each volume result from the channel is passed to every room listener.
                    AgoraRtcService.joinChannel(
                        roomManager.roomId,
                        UserManager.getRtcUid()
                    ) { result -> roomManager.listeners.forEach { it.onVolumeChanged(result) } }
                } else {
                    // Listeners are told of leaving the room one second later in the manager's
                    // scope; nothing is sent if that scope is null.
                    roomManager.coroutineScope?.launch {
                        delay(1000)
                        roomManager.listeners.forEach { it.onLeaveRoom() }
                    }
                    // Without camera permission the camera dialog is shown, otherwise the audio
                    // one; each dialog's positive click gets a handler built with that same
                    // dialog.
                    if (ContextCompat.checkSelfPermission(
                            AppContext.context, Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        val dialog = NeedCameraPermissionDialog(HomeNavigator.activity).showDialog()
                        dialog.setOnPositiveClick(RoomBasicActionsDelegateJoinChannelClosure1x3x1(dialog))
                    } else {
                        val dialog = NeedAudioPermissionDialog(HomeNavigator.activity).showDialog()
                        dialog.setOnPositiveClick(RoomBasicActionsDelegateJoinChannelClosure1x4x1(dialog))
                    }
                }
            }
        }
    }

    override fun getCurrentRoomId(): String {
        return roomManager.roomId
    }

    override fun getMemberCount(): Int {
        // Returns the manager's seat type value.
        return roomManager.mySeatType
    }

    override suspend fun leaveRoom(config: LeaveRoomConfig, onSuccess: (LeaveRoomConfig) -> Unit, onFailed: (Errors.NetworkError) -> Unit) {
        // The leave work runs on the IO dispatcher in a closure given this delegate, the config
        // and both callbacks; this function suspends until it ends.
        withContext(
            kotlinx.coroutines.Dispatchers.IO,
            RoomBasicActionsDelegateLeaveRoomClosure2(this, config, onSuccess, onFailed)
        )
    }

    override fun isInMyRoom(): Boolean {
        return roomManager.isRoomHostSelf
    }

    override fun isRoomMinimized(): Boolean {
        // Reports the manager's processing-seats flag.
        return roomManager.isProcessingSeats.get()
    }

    fun lockItOnMySide(
        scope: CoroutineScope?,
        locked: Boolean,
        onSuccess: (Boolean) -> Unit,
        onFailed: (Throwable) -> Unit
    ) {
        // Does nothing when scope is null; otherwise the lock work runs in a closure launched in
        // that scope, which gets the locked value and both callbacks.
        scope?.launch(block = RoomBasicActionsDelegateLockItOnMySideClosure(locked, this, onSuccess, onFailed))
    }

    fun refreshRoomInfo(coroutineScope: CoroutineScope) {
        // Skipped while a robot seat is present or when no room id is set.
        if (roomManager.hasRobotSeat()) {
            return
        }
        if (roomManager.roomId.isBlank()) {
            return
        }
        coroutineScope.launch {
            // A new repository is made for each call.
            val resp = RoomRepository().fetchRoomInfo(roomManager.roomId)
            when (resp) {
                is ApiResult.Success -> {
                    // Success publishes the fetched room on the RxBus subject for its subscribers.
                    RxBus.getInstance().subject.onNext(RoomInfoRefreshedEvent(resp.data))
                }
                is ApiResult.Failure -> {
                    LogUtil.debugWithTag(logTag, resp.toString())
                    val err = resp.error as Errors.NetworkError
                    // Only a network error with code 400 publishes a failure event; other failures
                    // are only logged.
                    if (err.code == 400) {
                        RxBus.getInstance().subject.onNext(RoomInfoRefreshFailedEvent(err))
                    }
                }
            }
        }
    }

    override fun getSeatView(seat: Seat): ConstraintLayout? {
        // The pending elements action is asked first when it is set, and the current one only when
        // it is not.
        return if (roomManager.pendingElementsAction != null) {
            roomManager.pendingElementsAction?.getSeatView(seat)
        } else {
            roomManager.currentElementsAction?.getSeatView(seat)
        }
    }

    override fun showTakingPhotoOverlay(config: TakingPhotoOverlayConfig, s: String) {
        // An empty user id applies the overlay to every speaker seat; otherwise only to that
        // user's seat, and an unknown id changes nothing. Each changed seat is redrawn through
        // onSeatSelected.
        if (s.isNullOrEmpty()) {
            allSeats.forEach { seat ->
                seat.isTakingPhoto = config.show
                seat.countDownTime = config.countDownTime
                roomManager.currentElementsAction?.onSeatSelected(seat)
            }
        } else {
            val seat = roomManager.findSeatByUserId(s)
            if (seat != null) {
                seat.isTakingPhoto = config.show
                seat.countDownTime = config.countDownTime
                roomManager.currentElementsAction?.onSeatSelected(seat)
            }
        }
    }

    override fun releaseSeat(seat: Seat) {
        // Releasing redraws the seat as added.
        roomManager.currentElementsAction?.onSeatAdded(seat)
    }

    fun releaseSeat2(seat: Seat) {
        // Redraws the seat through onSeatLeft instead.
        roomManager.currentElementsAction?.onSeatLeft(seat)
    }

    fun removeRobotSeat(onRemoved: (Seat) -> Unit) {
        // Only the first robot seat found is removed; the callback runs only when one was found,
        // even if there is no elements action to remove its view.
        allSeats.find { it.user.isRobotUser() }?.let {
            roomManager.currentElementsAction?.removeSeat(it)
            onRemoved.invoke(it)
        }
    }

    fun updateRoomEndTime(roomEndTime: Long) {
        //房间结束时间延长
        if (roomManager.roomEndTime < roomEndTime) {
            roomManager.room = LobbyProto.RoomPB.newBuilder(roomManager.room)
                .setRoomEndTime(roomEndTime).build()
            RxBus.getInstance().subject.onNext(RoomEndTimeExtendedEvent(roomEndTime))
        }
    }

    fun switchAudioScenario(videoChatStatus: Int) {
        // Status 1 sets audio scenario 5 and any other status 3, through an engine parameter JSON
        // string; without an engine nothing is set.
        AgoraRtcService.rtcEngine?.setParameters(
            """
            { "che.audio.switch.scenario": ${if (videoChatStatus == 1) 5 else 3} }
        """
        )
        // Status 1 changes the role through the rtc delegate, status 2 through the manager; other
        // statuses change only the scenario.
        if (videoChatStatus == 1) {
            roomManager.rtcDelegate.changeClientRole(1, true)
        } else if (videoChatStatus == 2) {
            roomManager.changeClientRole(2)
        }
    }

    /**
     * Seat type 1 (speaker) publishes as a broadcaster; any other seat type listens as audience.
     */
    fun updateSeatType(seatType: Int) {
        roomManager.rtcDelegate.changeClientRole(
            if (seatType == 1) Constants.CLIENT_ROLE_BROADCASTER else Constants.CLIENT_ROLE_AUDIENCE,
            false
        )
    }

    /**
     * Whether public video chat is offered to the current user, as the server set it.
     */
    fun isPublicVideoShown(): Boolean {
        return UserManager.getCurrentUser().publicVideoShown
    }

    /**
     * Reads the room again from the server and rebuilds the room elements from it, unless the
     * user moved to another room meanwhile.
     */
    suspend fun populateRoomElements(scope: CoroutineScope) {
        val roomId = roomManager.roomId
        if (roomId.isBlank()) {
            return
        }
        val result = RoomRepository().fetchRoomInfo(roomId)
        // A success for another room id is dropped without a log, and updateRoom runs on the main
        // dispatcher.
        if (result is ApiResult.Success && result.data.roomId == roomManager.roomId) {
            withContext(Dispatchers.Main) {
                roomManager.updateRoom(result.data, false)
            }
        } else if (result is ApiResult.Failure) {
            LogUtil.debugWithTag(logTag, "populateRoomElements failed: ${result.error}")
        }
    }

    override fun findSeatByUserId(userId: String?): Seat? {
        // A null id returns null without asking the manager.
        return userId?.let { roomManager.getSeatByUserId2(it) }
    }

    /**
     * A seat that was just added is rebound with its add animation; otherwise it is updated in
     * place.
     */
    override fun updateSeatState(seat: Seat, isAddAnimation: Boolean) {
        if (isAddAnimation) {
            roomManager.currentElementsAction?.onSeatAdded(seat)
        } else {
            roomManager.currentElementsAction?.updateSeat(seat)
        }
    }

    /**
     * The scope of the room screen now shown, rebound on each of its starts.
     */
    @Volatile
    var boundScope: CoroutineScope? = null
        private set

    /**
     * Writes go only through here since the setter is private; Volatile makes the new scope
     * visible to other threads.
     */
    fun bindScope(scope: CoroutineScope) {
        boundScope = scope
    }

    override fun updateMicState(isMute: Boolean) {
        roomManager.rtcDelegate.setMuteState(isMute, false)
    }

    /**
     * Stops listening to the current room's activity topic.
     */
    override fun disConnectRoom(scope: CoroutineScope) {
        val roomId = roomManager.roomId
        // A blank room id unsubscribes nothing; unsubscription runs on the main dispatcher in the
        // given scope.
        if (roomId.isNotBlank()) {
            scope.launch(Dispatchers.Main) {
                MqttTopicManager.unsubscribeTopicsOfRoomActivity(listOf(roomId))
            }
        }
    }

    /**
     * Listens to the current room's activity topic, dropping the tracked room topics first when
     * asked to.
     */
    override fun subscribeRoomEvent(
        scope: CoroutineScope,
        clearSubscription: Boolean,
        onSuccess: (Boolean) -> Unit,
        onFailure: (error: Throwable) -> Unit
    ) {
        // The room id is read before launch, so the room current at call time is the one
        // subscribed.
        val roomId = roomManager.roomId
        scope.launch(Dispatchers.Main) {
            runCatching {
                if (clearSubscription) {
                    // toList copies the tracked topics, so unsubscribing works from a fixed list
                    // even if the tracked collection changes.
                    MqttTopicManager.unsubscribeTopicsOfRoomActivity(MqttTopicManager.roomActivityTopics.toList())
                }
                if (roomId.isNotBlank()) {
                    MqttTopicManager.subscribeTopicsOfRoomActivity(listOf(roomId))
                }
            }.onSuccess {
                // Success reports whether a room was subscribed: false for a blank room id, even
                // when clearing ran.
                onSuccess(roomId.isNotBlank())
            }.onFailure(onFailure)
        }
    }

    override fun setOnSelectSeatCallBack(callback: ((Seat) -> Unit)?) {
        // Replaces any earlier callback; null clears it.
        onSelectSeatCallBack = callback
    }
}
