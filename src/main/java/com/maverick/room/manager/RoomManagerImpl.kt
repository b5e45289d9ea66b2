package com.maverick.room.manager

import app.lobby.event.EmptyEventP
import app.lobby.event.RoomHostChangedEvent
import app.lobby.event.RoomInfoRefreshFailedEvent
import app.lobby.event.RoomInfoRefreshedEvent
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.util.SparseLongArray
import androidx.lifecycle.lifecycleScope
import app.clicktrack.RoomLocalCache
import com.maverick.agora.AgoraRtcService
import com.maverick.base.database.entity.Group
import com.maverick.base.event.AppBackFrontSwitchEvent
import com.maverick.base.event.ApplySpeakerListRefreshEvent
import com.maverick.base.event.BluetoothConnectionStateChanged
import com.maverick.base.event.LeaveRoomEvent
import com.maverick.base.event.RefreshRoomInfoShutDownTopView
import com.maverick.base.event.RelationshipUpdatedEvent
import com.maverick.base.event.SuggestPlayYouTubeVideoEvent
import com.maverick.base.event.UserStreakUpdateEvent
import com.maverick.base.http.Errors
import com.maverick.base.kotlin_ext.runOnMainThread
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.CallModule
import com.maverick.base.modules.CommonModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room.IRoomProvider
import com.maverick.base.modules.room.LeaveRoomConfig
import com.maverick.base.modules.room.isRobotUser
import com.maverick.base.mqtt.MqttClientConnectedEvent
import com.maverick.base.proto.LobbyProto.GamePB
import com.maverick.base.proto.LobbyProto.RoomPB
import com.maverick.base.proto.LobbyProto.UserPB
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.BluetoothUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.ObserverList
import com.maverick.base.util.UserManager
import com.maverick.base.util.share.ShareUtil
import com.maverick.common.room.data.room_elements.RoomElement
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.data.room_elements.SeatShapedElement
import com.maverick.common.room.manager.ActiveCallCounter
import com.maverick.common.room.manager.RoomBasicActions
import com.maverick.common.room.manager.RoomVoiceActions
import com.maverick.common.utils.NetworkUtils
import com.maverick.common.utils.apply.manager.SpeakAppliesManager
import com.maverick.common.utils.manager.youtube.SearchYoutubeManager
import com.maverick.fsharethird.shareManager.RoomPhotoShareManager
import com.maverick.room.delegate.RoomElementsAction
import com.maverick.room.mock.instanceOfWelcomeRobotSeat
import com.maverick.room.utils.LargeSpeakerSpanSizeStrategy
import com.maverick.room.utils.RegularSpeakerSpanSizeStrategy
import com.maverick.room.utils.RoomMetaDataStore
import com.maverick.room.utils.SpanSizeManager
import com.maverick.room.utils.SpeakerSpanSizeStrategy
import signup.RoomFlags
import app.rtc.event.BroadcastConfig
import app.event.AtMessageEvent
import app.event.CleanRoomBackgroundEvent
import app.event.GroupRoomUpdate
import app.event.GroupUserLeftEvent
import app.event.HeadRefreshEvent
import app.event.KickedEvent
import app.event.LockRoomEvent
import app.event.MediaPlaybackEvent
import app.event.MqttFailureEvent
import app.event.RoomMediaSync
import app.event.RoomSeatEvent
import app.event.RoomStateEvent
import app.event.RoomUpdateEvent
import app.event.SeatChangedEvent
import app.event.TopicEvent
import h5.RoomRejoinEvent
import app.lobby.report.RoomMediaState
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import community.banner.GameListCache
import app.room.RoomCallback
import app.chat.isPrivate
import app.roomitem.VolumeInfo
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class RoomManagerImpl(
    val rtcRoomManagerDelegate: RtcRoomManagerDelegate,
    val roomBasicActionsDelegate: RoomBasicActionsDelegate,
    val roomChatManagerDelegate: RoomChatManagerDelegate
) : RoomVoiceActions by rtcRoomManagerDelegate,
    RoomBasicActions by roomBasicActionsDelegate {

    private val logTag = RoomManagerImpl::class.java.canonicalName
    private var lastUpdateTime = 0L
    /**
     * Declared as 16 seats.
     */
    private val maxSeatCount = 16
    private val roomElements = LinkedList<RoomElement>()
    private val seatsByUserId = HashMap<String, Seat>()
    private val seatLabels = HashMap<String, Seat.SeatMetaData>()
    val roomTimestamps = HashSet<TopicEvent>()

    private val pendingUids = mutableListOf<Int>()
    private var lastRoomSeq = 0L
    private var hasPendingRoomData = false
    var hasMoreData: Boolean = true

    var currentElementsAction: RoomElementsAction? = null
    private var pendingElementsAction: RoomElementsAction? = null

    private val speakerDisplaySpanManager by lazy { SpanSizeManager(this) }

    /**
     * Holds the default instance when no room is active; isRoomValid relies on that.
     */
    private var room: RoomPB = RoomPB.getDefaultInstance()
    private var roomStatus: Int = 0
    private val roomLock: AtomicInteger = AtomicInteger(0)

    private val isRefreshingSeats = AtomicBoolean(false)

    private val isProcessingSeats = AtomicBoolean(false)

    private val isSeatLockPending = AtomicBoolean(false)
    private val isSpeakerPending = AtomicBoolean(false)

    private val spanSizeStrategies: List<SpeakerSpanSizeStrategy> = listOf(
        LargeSpeakerSpanSizeStrategy(this),
        RegularSpeakerSpanSizeStrategy(this)
    )

    init {
        RoomMediaState()
    }

    private var seatingOccupied = 0

    private val roomViewListeners = ObserverList<RoomCallback>()

    private val seatUpdateTimes = SparseLongArray()

    private var lastSeqId: Long = 0L

    private var currentGroup: Group? = null


    companion object {

        @JvmField
        val isInitialized = AtomicBoolean(false)

        @JvmField
        val isLoadingRoom = AtomicBoolean(false)

        @JvmField
        val isRoomLeaving = AtomicBoolean(false)

        @JvmField
        val isElementsRefreshing = AtomicBoolean(false)

        @JvmField
        val isSeatUpdating = AtomicBoolean(false)

        @JvmField
        val isMuteUpdating = AtomicBoolean(false)

        @JvmField
        val isRoomReleased = AtomicBoolean(false)

        @JvmField
        var DEFAULT_ROOM: RoomPB = RoomPB.getDefaultInstance()

        fun getRoomStayingDuration(roomId: String): Long {
            return RoomModule.service.getRoomMetaData(roomId).roomStayingDuration
        }
    }

    /**
     * When isRefreshing is true only the room, lock value and the two pending flags change; paging
     * data, occupancy, elements and cached users stay as they were, so a refresh does not rebuild
     * the seat list.
     */
    fun updateRoom(room: RoomPB, isRefreshing: Boolean) {
        val oldMySeatType = mySeat?.seatType
        this.room = room
        // The mutable room field is assigned before this check, so a default instance still
        // replaces the current room; only the lock, flag and element updates below are skipped.
        if (room === RoomPB.getDefaultInstance()) return
        roomLock.set(room.roomLock)
        isRefreshingSeats.set(false)
        isSeatLockPending.set(false)
        //这里要加标志位，某些操作要限制不让重新刷界面
        if (!isRefreshing) {
            hasMoreData = room.moreData
            lastSeqId = room.lastSeqId
            seatingOccupied = room.seatingOccupied
            populateElements(room)
            AppUserManager.updateUsersFromRoomSeats2(room.seatsList.map { seat -> seat.user })

            // mySeat is read after populateElements so it reflects the new seats; the delegate is
            // told about the seat type only when it changed or when there was no seat before, for
            // example on first entering the room.
            mySeat?.let {
                val mySeatType = it.seatType
                if (oldMySeatType == null || oldMySeatType != mySeatType) {
                    roomBasicActionsDelegate.updateSeatType(mySeatType)
                }
            }
        }
    }

    fun hasAudienceSeat(): Boolean {
        return allSeats.any { seat -> seat.isAudience }
    }

    fun switchRoomLock(
        coroutineScope: CoroutineScope,
        context: Context,
        lock: Int,
        roomLockType: Int,
        onSuccess: () -> Unit,
        onFailed: (Throwable) -> Unit
    ) {
        coroutineScope.launch(
            block = RoomBasicActionsDelegateSwitchRoomLockClosure(
                context,
                onSuccess,
                onFailed,
                lock,
                roomLockType,
                roomBasicActionsDelegate
            )
        )
    }

    fun findVideoChatFocusedSeat(): Seat? {
        return allSeats.firstOrNull { seat -> seat.isVideoChatFocused }
    }

    fun findRoomHostSeat(): Seat? {
        return allSeats.firstOrNull { seat -> seat.isRoomHost }
    }

    fun isTakingSeatAllowed(): Boolean {
        // Taking a seat requires no robot seat, game type 3, and not being an audience member;
        // every branch of the inner if yields the same result.
        return !hasRobotSeat() && gameType == 3 && (if (hasGroupId()) {
            !isAudienceSelf
        } else if (getRoomLock() == 0) {
            !isAudienceSelf
        } else {
            !isAudienceSelf
        })
    }

    fun hasRobotSeat(): Boolean {
        return speakerSeats.any { seat -> isRobotUser(seat.user) }
    }

    fun hasVideoChatFocusedSeat(): Boolean {
        return speakerSeats.any { seat -> seat.isVideoChatFocused }
    }

    fun updateUserVideoDimension(uid: Long, width: Int, height: Int) {
        rtcRoomManagerDelegate.updateUserVideoDimension(uid, width, height)
    }

    fun updateVideoEnabledState(uid: Long, enabled: Boolean) {
        rtcRoomManagerDelegate.updateVideoEnabledState(uid, enabled)
    }

    fun updateSeatOfflineState(rtcUid: Long, isOffline: Boolean) {
        var seat: Seat? = null
        // rtcUid 0 denotes the local user: its offline flag comes from current network
        // availability, and the isOffline argument is ignored.
        if (rtcUid == 0L) {
            mySeat?.let {
                it.isOffline = !NetworkUtils.isNetworkAvailable(AppContext.get())
                seat = it
            }
        } else {
            getSeatByRtcUid(rtcUid)?.let {
                it.isOffline = isOffline
                seat = it
            }
        }
        // Only a seat that was found is refreshed; an unknown rtcUid changes nothing.
        seat?.let { refreshSeat(it) }
    }

    val catchUpUserId: String
        get() = room.catchUpUser?.uid.orEmpty()

    val catchUpUser: UserPB
        get() = room.catchUpUser

    val catchUpUserIsHost: Boolean
        get() = room.catchUpUser?.userType == 1

    val welcomePartyHost: UserPB
        get() = room.welcomePartyHost

    val isPopUpPartyRoom: Boolean
        get() = room.isPopUpPartyRoom

    val isRouletteRoom: Boolean
        get() = room.isRouletteRoom

    val isRouletteGameRoom: Boolean
        get() = room.isRouletteRoom

    val isWelcomePartyRoom: Boolean
        get() = room.isWelcomePartyRoom

    fun isRoomSeatingFree(): Boolean {
        return !hasGroupId() && getRoomLock() != 0
    }

    fun isLockedOnMySide(): Boolean {
        return mySeat?.lockItOnMySide ?: false
    }

    fun isSeatingInMyRoom(): Boolean {
        // Lock values 1 and 2 check only for a speaker seat; value 3 does so as well, except in
        // private group rooms; any other value, including 0, checks isInMyRoom.
        return when (getRoomLock()) {
            1 -> isSpeakerSelf
            2 -> isSpeakerSelf
            3 -> if (isGroupPartyRoom) {
                isInMyRoom
            } else {
                isSpeakerSelf
            }
            else -> isInMyRoom
        }
    }

    fun hasCatchUpUser(): Boolean {
        // This is an identity comparison, so an equal but separately built empty user still counts
        // as a catch-up user.
        return catchUpUser !== UserPB.getDefaultInstance()
    }

    fun isRoomValid(): Boolean {
        return room != RoomPB.getDefaultInstance()
    }

    val roomId: String
        get() = room.roomId

    val groupId: String
        get() = room.groupId.orEmpty()

    val groupBackground: String
        get() = group?.background.orEmpty()

    /**
     * The group cache is consulted first, and currentGroup is only a fallback.
     */
    val group: Group?
        get() = GroupModule.service.getGroupInCacheById(groupId) ?: currentGroup

    val gameId: Int
        get() = room.game.gameId

    val gameName: String
        get() {
            return room.game.name
        }

    fun getTitle(): String {
        return room.title
    }

    /**
     * When the room carries no game proto, the type is looked up by gameId in GameListCache;
     * gameId is then taken from the default game.
     */
    val gameType: Int
        get() = if (room.game != GamePB.getDefaultInstance()) {
            room.game.gameType
        } else {
            GameListCache.getGameType(gameId)
        }

    val roomViewActionManager: RoomViewActionManager?
        get() = currentElementsAction?.getRoomViewActionManager()

    val coroutineScope: CoroutineScope?
        get() = roomViewActionManager?.fragment?.lifecycleScope

    val listeners: List<RoomCallback>
        get() = roomViewListeners.snapshot()

    val isGroupPartyRoom: Boolean
        get() = group?.isPrivate ?: false

    val spanSizeStrategy: SpeakerSpanSizeStrategy
        get() = speakerDisplaySpanManager.strategyHolder.currentStrategy

    val isRoomHostSelf: Boolean
        get() = mySeat?.isRoomHost ?: false

    val isAudienceSelf: Boolean
        get() = getSeatByUserId2(UserManager.currentUserId)?.isAudience ?: false

    val isSpeakerSelf: Boolean
        get() = getSeatByUserId2(UserManager.currentUserId)?.isSpeaker ?: false

    /**
     * Keyed by currentUser.uid, whereas isAudienceSelf and isSpeakerSelf use currentUserId.
     */
    val mySeat: Seat?
        get() = getSeatByUserId2(UserManager.currentUser.uid)

    val roomEndTime: Long
        get() = room.roomEndTime

    /**
     * With no seat of our own this falls back to seat type 1.
     */
    val mySeatType: Int
        get() = mySeat?.seatType ?: 1

    val seatCount: Int
        get() = seatsByUserId.size

    fun getRoomLock() = roomLock.get()

    fun getSeatByUserId2(userId: String): Seat? = seatsByUserId[userId]

    /**
     * Only the first 60 seats are considered, and invisible users are then dropped, so the result
     * can be shorter than 60 even when more seats exist.
     */
    val speakerSeats: Sequence<Seat>
        get() = allSeats.take(60).filter { seat -> !seat.isUserInvisible }

    // keeps only the Seat elements
    @Suppress("UNCHECKED_CAST")
    val allSeats: Sequence<Seat>
        get() = roomElements.asSequence()
            .filter(RoomManagerImplSpecialInlinedFilterIsInstanceClosure) as Sequence<Seat>

    val userSeats: Sequence<Seat>
        get() = allSeats.filter { seat ->
            !seat.isAudience &&
                    !seat.isUserInvisible &&
                    !seat.selfMuted &&
                    seat.isValid
        }

    val audienceSeats: Sequence<Seat>
        get() = allSeats.filter { seat ->
            seat.isAudience &&
                    !seat.selfMuted
        }

    fun isInVideoChat(): Boolean {
        return rtcRoomManagerDelegate.roomManager.mySeat?.isInVideoChat ?: false
    }

    fun selectSpanSizeFor(element: SeatShapedElement, seats: Sequence<Seat>? = null): Int {
        return spanSizeStrategy.getSpanSize(element, seats)
    }

    /**
     * The argument is unused; the action is always cleared and the elements are repopulated from
     * the current room.
     */
    fun resetElementsAction(action: RoomElementsAction?) {
        currentElementsAction = null
        populateElements(room)
    }

    fun indexOfElement(seat: Seat): Int {
        roomElements.forEachIndexed { index, it ->
            if (it.elementId == seat.elementId) {
                return index
            }
        }
        return -1
    }

    fun populateElements(roomPB: RoomPB) {
        // A non-positive timestamp skips this check entirely and leaves roomTimestamps untouched.
        // Otherwise, if any recorded topic event is newer than this snapshot, the snapshot is
        // stale and a re-population is launched; the set is then cleared in either case.
        if (roomPB.timestamp > 0) {
            val roomManager = roomBasicActionsDelegate.roomManager
            if (roomManager.roomTimestamps.any { it.timestamp > roomPB.timestamp }) {
                // coroutineScope is null when no elements action or fragment is attached, in which
                // case the stale-snapshot reload is silently skipped.
                roomManager.coroutineScope?.launch(
                    block = RoomBasicActionsDelegatePrePopulateRoomElementsClosure2(roomBasicActionsDelegate)
                )
            }
            roomManager.roomTimestamps.clear()
        }
        val action = roomBasicActionsDelegate.roomManager.currentElementsAction
        val arguments = action?.getRoomViewActionManager()?.fragment?.arguments
        val isWelcomeRobotRoom = arguments?.getBoolean("arg_room_open_with_robot") ?: false
        //the robot seat goes first in the list
        val room = if (isWelcomeRobotRoom) {
            LogUtil.d(roomBasicActionsDelegate.logTag, "add welcome robot seat")
            RoomPB.newBuilder(roomPB).addSeats(
                0,
                instanceOfWelcomeRobotSeat
            ).build()
        } else {
            roomPB
        }
        // While the companion isElementsRefreshing flag is set, openRoom is not called and the
        // rtcUid seat map is not rebuilt, so it keeps its previous contents.
        if (!isElementsRefreshing.get()) {
            currentElementsAction?.openRoom(room) {
                // The rtcUid map is cleared and refilled from allSeats inside the openRoom
                // callback, so it is rebuilt only from the elements that openRoom produced.
                rtcRoomManagerDelegate.seatsForRtcUid.clear()
                allSeats.forEach { seat ->
                    putSeatForRtcUid(seat.rtcUid, seat)
                }
            }
        }
    }

    /**
     * Giving an rtcUid a seat also drops it from the ghost records, so an rtcUid is never both
     * seated and a ghost through this path.
     */
    fun putSeatForRtcUid(rtcUid: Long, seat: Seat) {
        rtcRoomManagerDelegate.seatsForRtcUid[rtcUid] = seat
        rtcRoomManagerDelegate.ghostRtcUidRecords.remove(rtcUid)
    }

    /**
     * The sparse arrays are keyed by rtcUid.toInt(), so only the low 32 bits of the uid are used;
     * two uids that differ only above 32 bits would share these entries.
     */
    fun removeSeatForRtcUid(rtcUid: Long) {
        rtcRoomManagerDelegate.seatsForRtcUid.remove(rtcUid)
        rtcRoomManagerDelegate.seatRtcUidIndexes.delete(rtcUid.toInt())
        rtcRoomManagerDelegate.mutedUids.delete(rtcUid.toInt())
        rtcRoomManagerDelegate.mutedByMeUids.delete(rtcUid.toInt())
        rtcRoomManagerDelegate.videoMutedUids.delete(rtcUid.toInt())
    }

    override fun currentRoomLock(): Int {
        return roomBasicActionsDelegate.roomManager.getRoomLock()
    }

    override fun isSeatMuted(uid: Long): Boolean {
        // A uid with no entry reads as not muted, since a SparseBooleanArray-style lookup defaults
        // to false.
        return rtcRoomManagerDelegate.mutedUids[uid.toInt()]
    }

    override fun getSeatByRtcUid(uid: Long): Seat? {
        return rtcRoomManagerDelegate.seatsForRtcUid[uid]
    }

    override fun currentSpeakerSeats(): Sequence<Seat> {
        return roomBasicActionsDelegate.roomManager.speakerSeats
    }

    fun retrieveGhostRtcUidsWithNoSeatGiven(): String {
        return rtcRoomManagerDelegate.retrieveGhostRtcUidsWithNoSeatGiven()
    }

    fun sendStreamMessage(createStreamMessage: ByteArray) {
        rtcRoomManagerDelegate.sendStreamMessage(createStreamMessage)
    }

    fun isPublicVideoShown(): Boolean {
        return roomBasicActionsDelegate.isPublicVideoShown()
    }

    fun hasGroupId(): Boolean {
        return !groupId.isNullOrBlank()
    }

    fun onAudioVolumeIndication(
        audioInfoArray: ArrayList<VolumeInfo>, totalVolume: Float) {
        rtcRoomManagerDelegate.onAudioVolumeIndication(audioInfoArray, totalVolume)
    }

    fun notifyListeners(what: Int, extra: Int) {
        for (listener in rtcRoomManagerDelegate.roomManager.listeners) {
            listener.onEvent(what, extra)
        }
    }

    /**
     * rtcUids with disabled video
     */
    override fun getVideoMuteState(uid: Long): Boolean {
        // An rtcUid with no recorded state reads as video not muted.
        return rtcRoomManagerDelegate.videoMutedUids[uid.toInt(), false]
    }

    fun createStreamMessage(action: Int, rtcUid: Long): String {
        return rtcRoomManagerDelegate.createStreamMessage(action, rtcUid)
    }

    fun leaveChannel(): Int {
        // When no RTC engine exists, this returns 7 in place of the engine's result code.
        return AgoraRtcService.rtcEngine?.leaveChannel() ?: 7
    }

    fun cleanNewMsgCount(notify: Boolean) {
        roomChatManagerDelegate.newMsgCount = 0
        if (notify) {
            // The counter is reset immediately, while listeners are notified on the main thread
            // only when notify is true.
            runOnMainThread(RoomChatManagerDelegateCleanNewMsgCountClosure(roomChatManagerDelegate))
        }
    }

    suspend fun leaveRoom(
        config: LeaveRoomConfig,
        onSuccess: (LeaveRoomConfig) -> Unit,
        onFailed: (Errors.NetworkError) -> Unit
    ) {
        return roomBasicActionsDelegate.leaveRoom(config, onSuccess, onFailed)
    }

    fun updateMicState(
        coroutineScope: CoroutineScope?,
        enable: Boolean,
        onSuccess: (Boolean) -> Unit,
        onFailed: (Throwable) -> Unit
    ) {
        roomBasicActionsDelegate.updateMicState(coroutineScope, enable, onSuccess, onFailed)
    }

    fun syncRoomState(coroutineScope: CoroutineScope) {
        roomBasicActionsDelegate.syncRoomState(coroutineScope)
    }

    fun applySeat(seat: Seat) {
        roomBasicActionsDelegate.applySeat(seat)
    }

    fun removeMySeat(onRemoved: (Seat) -> Unit) {
        roomBasicActionsDelegate.removeMySeat(onRemoved)
    }

    /**
     * Order matters: room is reset to the default before resetElementsAction repopulates, so the
     * view is rebuilt from an empty room. LeaveRoomEvent is posted last, after all state is
     * cleared.
     */
    fun release() {
        CallModule.service.cancelAllRoomCalls()
        RoomMetaDataStore.updateRoomMetaData(IRoomProvider.RoomMetaData())
        room = RoomPB.getDefaultInstance()
        roomElements.clear()
        seatsByUserId.clear()
        seatLabels.clear()
        seatUpdateTimes.clear()
        isProcessingSeats.set(false)
        isSpeakerPending.set(false)
        roomTimestamps.clear()
        pendingUids.clear()
        lastRoomSeq = 0L
        val rtcDelegate = rtcRoomManagerDelegate
        rtcDelegate.seatsForRtcUid.clear()
        rtcDelegate.seatRtcUidIndexes.clear()
        rtcDelegate.mutedUids.clear()
        rtcDelegate.mutedByMeUids.clear()
        rtcDelegate.videoMutedUids.clear()
        rtcDelegate.videoEnabledStates.clear()
        rtcDelegate.ghostRtcUidRecords.clear()
        // A dataStreamId of -1 marks that no data stream is open yet.
        rtcDelegate.dataStreamId = -1
        rtcDelegate.childDelegates.forEach { it.release() }
        roomChatManagerDelegate.chatMessages.clear()
        currentGroup = null
        resetElementsAction(null)
        pendingElementsAction = null
        hasPendingRoomData = false
        SpeakAppliesManager.reset()
        cleanNewMsgCount(false)
        SearchYoutubeManager.clear()
        RoomLocalCache.clear()
        ShareUtil.reset()
        RoomFlags.reset()
        CommonModule.service.setLastPlayMediaType(0)
        CommonModule.service.setLastShareScreenBroadcasterId(0)
        AppPrefs.putString("GIF_STICKER_LAST_INPUT_room_" + UserManager.currentUser.uid, "")
        ActiveCallCounter.reset()
        RoomPhotoShareManager.clear()
        RoomMediaState()
        // This sets the released flag to false, not true.
        isRoomReleased.set(false)
        RxBus.getInstance().subject.onNext(LeaveRoomEvent())
    }

    @SuppressLint("MissingPermission")
    fun activateConnectedBluetoothA2DPDeviceForAgora(coroutineScope: CoroutineScope) {
        // All Bluetooth failures, including a missing adapter or denied permission, are swallowed
        // by runCatching.
        runCatching {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            val pairedDevices = adapter.bondedDevices
            if (pairedDevices.isNotEmpty()) {
                // any() stops at the first device connected over A2DP, so the event is posted for
                // at most one device.
                pairedDevices.any { device ->
                    //deviceName and macAddress
                    val deviceName = device.name
                    val deviceHardwareAddress = device.address
                    //bluetooth class
                    val deviceClass = device.bluetoothClass.deviceClass
                    LogUtil.i(
                        logTag,
                        "paired device: $deviceName at $deviceHardwareAddress class $deviceClass"
                    )
                    val isDeviceConnected =
                        BluetoothUtil.getProfile(BluetoothProfile.A2DP)?.getConnectionState(device) ==
                                BluetoothProfile.STATE_CONNECTED
                    if (isDeviceConnected) {
                        // The event fires two seconds later on the given scope; if that scope is
                        // cancelled first, it is dropped.
                        coroutineScope.launch {
                            // wait two seconds before posting the event
                            delay(2 * 1000L)
                            LogUtil.d(
                                logTag,
                                "activateConnectedBluetoothA2DPDeviceForAgora $deviceName"
                            )
                            RxBus.getInstance().subject.onNext(EmptyEventP())
                        }
                    }
                    isDeviceConnected
                }
            }
        }
    }

    interface RoomManagerProvider {
        fun getRoomManager(): RoomManagerImpl
    }

    /**
     * The subscriptions are never disposed here and stay alive for the whole life of the RxBus.
     * Every one observes on the main thread, so the handlers and the room state they touch run
     * there.
     */
    init {
        RxBus.getInstance().toObservable(MqttClientConnectedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).filter(ActiveRoomPredicate(this))
            .subscribe(MqttEventResyncHandler(this))

        RxBus.getInstance().toObservable(BluetoothConnectionStateChanged::class.java)
            .observeOn(AndroidSchedulers.mainThread()).filter(BluetoothStateFilter(this))
            .subscribe(BluetoothStateConsumer(this))

        RxBus.getInstance().toObservable(AppBackFrontSwitchEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AppForegroundSwitchHandler(this))

        RxBus.getInstance().toObservable(RoomInfoRefreshedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(RoomInfoRefreshHandler(this))

        RxBus.getInstance().toObservable(RoomInfoRefreshFailedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomViewEventConsumer(this))

        RxBus.getInstance().toObservable(AtMessageEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomChatEventConsumer(this))

        RxBus.getInstance().toObservable(BroadcastConfig::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ShareScreenModeHandler(this))

        RxBus.getInstance().toObservable(RoomHostChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SeatEventForwarder(this))

        RxBus.getInstance().toObservable(SuggestPlayYouTubeVideoEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(YouTubeSuggestionConsumer(this))

        RxBus.getInstance().toObservable(RoomRejoinEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).filter(RoomStateCheckFilter(this))
            .subscribe(RoomRejoinConsumer(this))

        RxBus.getInstance().toObservable(RelationshipUpdatedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).filter(RelationshipUpdateFilter(this))
            .subscribe(RelationshipUpdateConsumer(this))

        RxBus.getInstance().toObservable(MqttFailureEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomEventDispatcher(this))

        RxBus.getInstance().toObservable(UserStreakUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).filter(UserStreakUpdateFilter(this))
            .subscribe(UserStreakUpdateHandler(this))

        RxBus.getInstance().toObservable(HeadRefreshEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).filter(RoomIdNonEmptyFilter(this))
            .subscribe(FireStreakConsumer(this))

        RxBus.getInstance().toObservable(ApplySpeakerListRefreshEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).filter(SpeakerListRefreshFilter(this))
            .subscribe(SpeakerListRefreshHandler(this))

        RxBus.getInstance().toObservable(CleanRoomBackgroundEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).filter(RoomIdMatchFilter(this))
            .subscribe(RoomStateRefreshConsumer(this))

        // Each room-scoped stream is filtered first by the shared activity filter and then by room
        // identity, so events for other rooms never reach their handlers.
        RxBus.getInstance().toObservable(RoomSeatEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NotRoomActivityEventFilter.INSTANCE)
            .filter(RoomIdEqualityFilter(this))
            .subscribe(RoomSeatJoinedConsumer(this))

        // Kick events must also carry a valid client id before they are handled.
        RxBus.getInstance().toObservable(KickedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NotRoomActivityKickFilter.INSTANCE)
            .filter(RoomIdMatchFilter2(this))
            .filter(ValidClientIdPredicate.INSTANCE)
            .subscribe(RoomKickedEventConsumer(this))

        RxBus.getInstance().toObservable(GroupUserLeftEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NonRoomActivityEventFilter.INSTANCE)
            .filter(RoomKeyMatchFilter(this))
            .subscribe(SeatLeftEventHandler(this))

        RxBus.getInstance().toObservable(SeatChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NonRoomActivityCheckFilter.INSTANCE)
            .filter(RoomIdFilter(this))
            .subscribe(SeatChangedHandler(this))

        RxBus.getInstance().toObservable(RoomUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NonRoomActivityPlaybackFilter.INSTANCE)
            .filter(EventRoomIdFilter(this))
            .subscribe(RoomEventForwarder(this))

        RxBus.getInstance().toObservable(LockRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NonGroupEventFilter.INSTANCE)
            .filter(NonRoomActivityStreamFilter.INSTANCE)
            .filter(RoomUpdateFilter(this))
            .subscribe(SettingsUpdateHandler(this))

        RxBus.getInstance().toObservable(RoomStateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NonRoomActivityRecordFilter.INSTANCE)
            .filter(RoomStateFilter(this))
            .subscribe(RoomRefreshConsumer(this))

        RxBus.getInstance().toObservable(RoomMediaSync::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NonRoomActivityMessageFilter.INSTANCE)
            .filter(RoomCodeMatchFilter(this))
            .subscribe(RoomStatusDispatcher(this))

        RxBus.getInstance().toObservable(GroupRoomUpdate::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NonRoomActivityDataFilter.INSTANCE)
            .filter(RoomIdPredicate(this))
            .subscribe(RoomInfoUpdateHandler(this))

        RxBus.getInstance().toObservable(MediaPlaybackEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NonRoomActivityFilter.INSTANCE)
            .filter(RoomNameMatchFilter(this))
            .subscribe(MediaPlaybackStateHandler(this))

        RxBus.getInstance().toObservable(RefreshRoomInfoShutDownTopView::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(YouTubeModeShutDownPredicate.INSTANCE)
            .subscribe(RoomTopViewRefreshConsumer(this))
    }

    val pendingTaskRunnable: Runnable = RoomPendingTask.INSTANCE

    val delayedTaskRunnable: Runnable = RoomDelayedTask.INSTANCE
}
