/*
 * Holds the state of the one voice room the user is in and exposes it to the rest of the app. A
 * RoomPB arrives through updateRoom and is stored. Unless the call is a refresh, populateElements
 * then hands it to the current RoomElementsAction, whose completion rebuilds the rtc-uid-to-seat
 * map kept on the rtc delegate. The seat queries read the roomElements list and the seatsByUserId
 * map, and RoomVoiceActions and RoomBasicActions calls are forwarded to two delegates. The init
 * block at the end subscribes to RxBus events on the main thread, and release wipes this manager's
 * state, the delegates' state and several global caches before it posts a LeaveRoomEvent.
 */
package com.maverick.room.manager

import app.lobby.event.EmptyEventP
import app.lobby.event.RoomHostChangedEvent
import app.lobby.event.RoomInfoRefreshFailedEvent
import app.lobby.event.RoomInfoRefreshedEvent
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.util.SparseIntArray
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
import com.maverick.base.mqtt.MqttTopicManager
import com.maverick.base.proto.LobbyProto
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
import app.event.UpdateRoomBackgroundEvent
import app.event.RoomSeatEvent
import app.event.RoomStateEvent
import app.event.RoomUpdateEvent
import app.event.SeatChangedEvent
import app.event.TopicEvent
import app.event.RoomRejoinEvent
import app.lobby.report.LobbyReportInfo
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

/**
 * Kotlin interface delegation sends every RoomVoiceActions call to rtcRoomManagerDelegate and
 * every RoomBasicActions call to roomBasicActionsDelegate, except the members overridden here:
 * mySeat, allSeats, isSeatMuted, getVideoMuteState and leaveRoom.
 */
class RoomManagerImpl(
    val rtcRoomManagerDelegate: RtcRoomManagerDelegate,
    val roomBasicActionsDelegate: RoomBasicActionsDelegate,
    val roomChatManagerDelegate: RoomChatManagerDelegate
) : RoomVoiceActions by rtcRoomManagerDelegate,
    RoomBasicActions by roomBasicActionsDelegate {

    /**
     * Tag for log lines written by this manager, such as the paired Bluetooth devices listed in
     * activateConnectedBluetoothA2DPDeviceForAgora.
     */
    internal val logTag = RoomManagerImpl::class.java.canonicalName
    internal var lastUpdateTime = 0L
    internal val maxSeatCount = 16
    /**
     * The elements of the room list, in display order. allSeats and the seat sequences built on it
     * are views over the Seat entries here, so they follow this order; release empties the list.
     */
    internal val roomElements = LinkedList<RoomElement>()
    /**
     * Seats keyed by user id. mySeat, isAudienceSelf, isSpeakerSelf and getSeatByUserId2 read from
     * it, seatCount is its size, and removeWelcomeRobot drops the robot's entry from it.
     */
    internal val seatsByUserId = HashMap<String, Seat>()
    /**
     * Seat metadata by key; release empties it.
     */
    internal val seatLabels = HashMap<String, Seat.SeatMetaData>()
    /**
     * TopicEvents gathered before the next room arrives. populateElements compares their
     * timestamps with the incoming room's timestamp and then empties the set.
     */
    val roomTimestamps = HashSet<TopicEvent>()

    /**
     * Cleared by release together with the other per-room bookkeeping.
     */
    private val pendingUids = mutableListOf<Int>()
    /**
     * Reset to 0 by release.
     */
    internal var lastRoomSeq = 0L
    internal var hasPendingRoomData = false
    /**
     * Copied from RoomPB.moreData on every full (non-refreshing) update.
     */
    var hasMoreData: Boolean = true

    /**
     * The view side that draws the room. populateElements calls openRoom on it and refreshSeat
     * calls onSeatAdded on it; while it is null, neither call happens and roomViewActionManager is
     * null.
     */
    var currentElementsAction: RoomElementsAction? = null
    /**
     * Cleared by release.
     */
    internal var pendingElementsAction: RoomElementsAction? = null

    /**
     * Built on the first read of spanSizeStrategy. Its strategyHolder picks the strategy that
     * sizes speaker tiles.
     */
    private val speakerDisplaySpanManager by lazy { SpanSizeManager(this) }

    /**
     * The room now held. The protobuf default instance means no room: isRoomValid compares against
     * it, and release puts it back.
     */
    internal var room: RoomPB = RoomPB.getDefaultInstance()
    internal var roomStatus: Int = 0
    /**
     * The room's lock mode, taken from RoomPB.roomLock in updateRoom. isSeatingInMyRoom treats 1,
     * 2 and 3 differently from any other value, and isRoomSeatingFree treats 0 differently from
     * any non-zero value.
     */
    internal val roomLock: AtomicInteger = AtomicInteger(0)

    /**
     * Cleared each time updateRoom receives a room other than the default instance.
     */
    val isRefreshingSeats = AtomicBoolean(false)

    /**
     * Cleared by release.
     */
    internal val isProcessingSeats = AtomicBoolean(false)

    /**
     * isSeatLockPending is cleared by updateRoom for a real room, and isSpeakerPending by release.
     */
    internal val isSeatLockPending = AtomicBoolean(false)
    internal val isSpeakerPending = AtomicBoolean(false)

    /**
     * The two span strategies, large speaker first. isGridLayout tests whether the strategy now
     * chosen is the regular one.
     */
    internal val spanSizeStrategies: List<SpeakerSpanSizeStrategy> = listOf(
        LargeSpeakerSpanSizeStrategy(this),
        RegularSpeakerSpanSizeStrategy(this)
    )

    /**
     * A RoomMediaState is constructed when the manager is created and again near the end of
     * release. The instance is not stored here.
     */
    init {
        RoomMediaState()
    }

    /**
     * Copied from RoomPB.seatingOccupied on every full update.
     */
    internal var seatingOccupied = 0

    /**
     * Room view callbacks. Readers take snapshot() copies through copyListeners and listeners
     * rather than iterating the list itself.
     */
    private val roomViewListeners = ObserverList<RoomCallback>()

    /**
     * When each rtc uid last took a seat, by rtcUid.toInt(); a voice from a uid seated within the
     * last few seconds is not counted as a ghost.
     */
    val seatTimestamps = SparseLongArray()

    /**
     * When each rtc uid last left its seat, by rtcUid.toInt().
     */
    val seatLeftTimes = SparseLongArray()

    /**
     * Copied from RoomPB.lastSeqId on every full update.
     */
    internal var lastSeqId: Long = 0L

    /**
     * The group used when the group cache has no entry for groupId; release sets it back to null.
     */
    internal var currentGroup: Group? = null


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

        /**
         * A create, join or match request is in flight; a second one of the same kind is dropped.
         */
        @JvmField
        val isCreatingRoom = AtomicBoolean(false)

        @JvmField
        val isJoiningRoom = AtomicBoolean(false)

        @JvmField
        val isMatchingRoom = AtomicBoolean(false)

        /**
         * Raised once the user was asked for the permissions that updating the mute state needs.
         */
        @JvmField
        val hasRequestUpdatingMuteState = AtomicBoolean(false)

        /**
         * The current join was started from the home screen.
         */
        @JvmField
        val isHomeJoinRoomRequest = AtomicBoolean(false)

        /**
         * The room summary page was launched after leaving a room.
         */
        @JvmField
        val summaryPageShown = AtomicBoolean(false)

        /**
         * The create-room overlay was tapped and its camera and microphone request granted.
         */
        @JvmField
        val isCreateRoomClicked = AtomicBoolean(false)

        /**
         * Reads the time spent in roomId from the room module's stored metadata, not from this
         * manager's state.
         */
        fun getRoomStayingDuration(roomId: String): Long {
            return RoomModule.service.getRoomMetaData(roomId).roomStayingDuration
        }

        /**
         * The party state of [room] as one number: 0 no party, 1 running, 2 joined, 3 posted,
         * 4 expired (the latest stage reached wins).
         */
        fun roomStateOf(room: RoomPB): Long {
            val state = room.partyState
            // The branches are tested from the latest stage back, so the first one that matches
            // wins. A room flagged both posted and expired returns 4, a joined room that is not
            // yet posted returns 2, and a room with no flags but a start time of 1 returns 1.
            return when {
                state.isExpired -> 4L
                state.isPosted -> 3L
                state.isJoined -> 2L
                state.partyStartTime > 0L -> 1L
                else -> 0L
            }
        }
    }

    /**
     * Stores a new room. A full update (isRefreshing false) also rebuilds the elements and syncs
     * the user's seat type, while a refresh only updates the lock and two flags. The user's seat
     * type is read before the room is replaced so that a change can be detected once the elements
     * are rebuilt.
     */
    fun updateRoom(room: RoomPB, isRefreshing: Boolean) {
        val oldMySeatType = mySeat?.seatType
        this.room = room
        // Identity check against the default instance. Passing it still clears the held room
        // above, but leaves the lock, flags and elements untouched.
        if (room === RoomPB.getDefaultInstance()) return
        roomLock.set(room.roomLock)
        isRefreshingSeats.set(false)
        isSeatLockPending.set(false)
        //这里要加标志位，某些操作要限制不让重新刷界面
        if (!isRefreshing) {
            // Everything from here to the end runs only on a full update. hasMoreData, lastSeqId
            // and seatingOccupied are copied before populateElements so the view reads the new
            // values.
            hasMoreData = room.moreData
            lastSeqId = room.lastSeqId
            seatingOccupied = room.seatingOccupied
            populateElements(room)
            // Pushes every seated user's profile into the shared user cache.
            AppUserManager.updateUsersFromRoomSeats(room.seatsList.map { seat -> seat.user })

            // mySeat is read again after populateElements, so it reflects the seats of the new
            // room.
            mySeat?.let {
                val mySeatType = it.seatType
                // Example: the user had no seat before (null) and now holds one, or moved from one
                // seat type to another; either way updateSeatType gets the new type. An unchanged
                // type makes no call.
                if (oldMySeatType == null || oldMySeatType != mySeatType) {
                    roomBasicActionsDelegate.updateSeatType(mySeatType)
                }
            }
        }
    }

    val rtcDelegate: RtcRoomManagerDelegate
        get() = rtcRoomManagerDelegate

    val basicActionsDelegate: RoomBasicActionsDelegate
        get() = roomBasicActionsDelegate

    val chatDelegate: RoomChatManagerDelegate
        get() = roomChatManagerDelegate

    /**
     * Set while a leave of the current room is in progress, so only one leave runs at a time.
     */
    val leavingRoom: AtomicBoolean
        get() = isRoomLeaving

    /**
     * Posted when the app goes to the background: a foreground service keeps the room running.
     */
    val releaseRunnable: Runnable = ForegroundServiceStarter.INSTANCE

    /**
     * Posted a little after the app is back in front: the foreground service is no longer needed.
     */
    val retryRunnable: Runnable = ForegroundServiceStopper.INSTANCE

    /**
     * Same result as isRoomValid: true when any room other than the default instance is held.
     */
    fun hasRoomPB(): Boolean = isRoomValid()

    /**
     * A room is held: the user is in a room, minimized or not.
     */
    fun isRoomActive(): Boolean = isRoomValid()

    /**
     * The current user holds a seat in the room.
     */
    val hasUserJoinedRoom: Boolean
        get() = mySeat != null

    /**
     * Where the current room was entered from, reported with room events.
     */
    var reportInfo: LobbyReportInfo = LobbyReportInfo()

    val catchUpId: String
        get() = room.catchUpId

    val roomScreenshotUserCount: Int
        get() = room.screenshotCount

    /**
     * The room host, the group's owner and managers, and whoever shared the playing media may
     * control the room's media.
     */
    fun hasMediaControlPermission(): Boolean {
        val seat = mySeat
        val isManager = seat != null &&
                (seat.isRoomHost || seat.isGroupOwner(groupId) || seat.isGroupManager(groupId))
        // The role checks only apply when the user holds a seat. The media-owner check compares
        // the uid of the current media item's user with the signed-in user, so it also works for a
        // user without a seat.
        return isManager || UserManager.isMe(room.mediaItem.user.uid)
    }

    /**
     * True when the room's groupId is not blank.
     */
    fun isGroupRoom(): Boolean = hasGroupId()

    /**
     * Redraws the view of one seat after its state changed.
     */
    fun refreshSeat(seat: Seat) {
        // Reuses onSeatAdded to redraw the seat in place. Nothing happens when no elements action
        // is bound.
        currentElementsAction?.onSeatAdded(seat)
    }

    /**
     * Returns a copy, so callers can iterate it while listeners are added or removed.
     */
    fun copyListeners(): List<RoomCallback> = roomViewListeners.snapshot()

    fun addListener(listener: RoomCallback) {
        roomViewListeners.addItem(listener)
    }

    fun removeListener(listener: RoomCallback) {
        roomViewListeners.removeItem(listener)
    }

    /**
     * Records the mute state on the rtc delegate, where isSeatMuted reads it.
     */
    fun updateMuteState(rtcUid: Long, muted: Boolean) {
        rtcRoomManagerDelegate.setUserMuted(rtcUid, muted)
    }

    /**
     * Playback volume (0..100) this user set for each seat from the seat menu, by rtc uid.
     */
    private val seatVolumes = SparseIntArray()

    /** The volume set for [rtcUid] from the seat menu; 100 (unchanged) until one is set. */
    fun getSeatVolume(rtcUid: Long): Int = seatVolumes.get(rtcUid.toInt(), 100)

    /** Mutes or unmutes one user's audio for this user only. */
    fun muteRemoteAudio(rtcUid: Long, muted: Boolean) {
        rtcRoomManagerDelegate.setRemoteAudioMuted(rtcUid, muted)
    }

    /**
     * Sets how loud [rtcUid] plays for this user; the value is kept only when the engine accepts
     * it.
     */
    fun adjustRecordingSignalVolume(rtcUid: Long, volume: Int) {
        // The engine's result is compared with 0. Any other result leaves the previous entry, so
        // getSeatVolume keeps returning the old value, or 100 if none was ever stored.
        if (AgoraRtcService.adjustPlaybackVolume(rtcUid, volume) == 0) {
            seatVolumes.put(rtcUid.toInt(), volume)
        }
    }

    fun changeClientRole(role: Int) {
        rtcRoomManagerDelegate.changeClientRole(role, false)
    }

    /**
     * Looks at every seat, including seats with no user, unlike audienceSeats.
     */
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
        // The lock change runs as a coroutine in the caller's scope, so cancelling that scope also
        // cancels a change that has not finished. onSuccess and onFailed are handed to the closure
        // along with the requested lock and lock type.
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

    /**
     * The first match in list order wins when several seats are flagged.
     */
    fun findVideoChatFocusedSeat(): Seat? {
        return allSeats.firstOrNull { seat -> seat.isVideoChatFocused }
    }

    fun findRoomHostSeat(): Seat? {
        return allSeats.firstOrNull { seat -> seat.isRoomHost }
    }

    /**
     * Each branch of the lock test yields !isAudienceSelf. The result is therefore true exactly
     * when no speaker seat holds a robot, the game type is 3 and the user is not seated as
     * audience. A user with no seat counts as not audience.
     */
    fun isTakingSeatAllowed(): Boolean {
        return !hasRobotSeat() && gameType == 3 && (if (hasGroupId()) {
            !isAudienceSelf
        } else if (getRoomLock() == 0) {
            !isAudienceSelf
        } else {
            !isAudienceSelf
        })
    }

    /**
     * Takes the welcome robot's seat out of the room (the first robot seat, if any).
     */
    fun removeWelcomeRobot() {
        // The callback receives the removed seat and drops its user from seatsByUserId, so lookups
        // by user id stop finding the robot.
        roomBasicActionsDelegate.removeRobotSeat { seatsByUserId.remove(it.userId) }
    }

    /**
     * The room chat screen was opened (true): its unread count is cleared and listeners are told.
     */
    fun setRoomChatOpened(opened: Boolean) {
        // Passing false does nothing. Passing true zeroes the unread count and notifies on the
        // main thread.
        if (opened) cleanNewMsgCount(true)
    }

    /**
     * A room just created with a media item plays it for everyone: the item becomes the room's
     * media and the room is published again with it.
     */
    fun syncMediaItem(mediaItem: LobbyProto.MediaItemPB) {
        // The held room is replaced by a copy that carries the media item, and MQTT then publishes
        // that updated room.
        room = room.toBuilder().setMediaItem(mediaItem).build()
        MqttTopicManager.publishFollowingGamingMessage(room, mediaItem, true)
    }

    /**
     * Whether a game is set for the room; published rooms take a new timestamp when it is.
     */
    val gamingState: Boolean
        get() = room.hasGame() && room.game.gameId != 0

    /**
     * 1 while the room screen is minimized, 0 while it is shown in full.
     */
    fun getRoomMode(): Int = if (isRoomMinimized()) 1 else 0

    /**
     * A media item (YouTube, music or screen share) plays in the room, so the footer's media bar
     * covers the bottom of the seat list.
     */
    fun hasBottomBar(): Boolean = room.hasMediaItem() && room.mediaItem.mediaType != 0

    /**
     * Speakers are laid out as a grid of regular tiles rather than one large speaker.
     */
    fun isGridLayout(): Boolean = spanSizeStrategy is RegularSpeakerSpanSizeStrategy

    /**
     * The microphone permission as last reported; null until the user answered the request.
     */
    class MicPermissionState {
        @Volatile
        var granted: Boolean? = null
            private set

        fun update(granted: Boolean) {
            this.granted = granted
        }
    }

    /**
     * One instance per manager; it starts unknown (null).
     */
    val micPermissionState = MicPermissionState()

    /**
     * The microphone was just granted: the mute state of this user's seat is applied to the
     * engine again, so recording starts when the seat is unmuted.
     */
    fun updateSelfMicState() {
        // Permission is marked granted before the mute state is re-applied. The state passed on is
        // the muted flag stored for the user's own rtc uid.
        micPermissionState.update(true)
        rtcRoomManagerDelegate.setMuteState(isSeatMuted(UserManager.myRtcUid()), false)
    }

    /**
     * Binds the scope of the room screen now shown; room work launched without a room view
     * runs in it.
     */
    fun bindScope(scope: CoroutineScope) {
        // The scope is stored on the basic actions delegate, where coroutineScope falls back to it
        // when no room fragment is shown.
        roomBasicActionsDelegate.bindScope(scope)
    }

    /**
     * Auto voicemail: alone in one's own room, the one-man seat overlay counts down and takes a
     * photo voicemail once per room stay.
     */
    fun isAutoVoicemailEnabled(): Boolean = isInMyRoom()

    /**
     * True only when a room view, its view model and a true LiveData value all exist; a null at
     * any step gives false.
     */
    fun isAutoVoicemailStarted(): Boolean =
        roomViewActionManager?.roomViewModel?.isPreparingAutoVoicemail?.value == true

    /**
     * Set once the auto voicemail was prepared in this room stay, so it runs only once.
     */
    @Volatile
    var autoVoicemailTriggered: Boolean = false

    /**
     * Only the first 60 seats in list order that hold a user are checked, because speakerSeats
     * limits the list.
     */
    fun hasRobotSeat(): Boolean {
        return speakerSeats.any { seat -> seat.user.isRobotUser() }
    }

    fun hasVideoChatFocusedSeat(): Boolean {
        return speakerSeats.any { seat -> seat.isVideoChatFocused }
    }

    /**
     * Forwarded to the rtc delegate.
     */
    fun updateUserVideoDimension(uid: Long, width: Int, height: Int) {
        rtcRoomManagerDelegate.updateUserVideoDimension(uid, width, height)
    }

    fun updateVideoEnabledState(uid: Long, enabled: Boolean) {
        rtcRoomManagerDelegate.updateVideoEnabledState(uid, enabled)
    }

    /**
     * rtcUid 0 stands for the user's own seat. Its offline flag comes from the current network
     * state and the isOffline argument is not used, so (0, false) still marks the seat offline
     * when no network is available. For any other uid the flag is copied as given.
     */
    fun updateSeatOfflineState(rtcUid: Long, isOffline: Boolean) {
        var seat: Seat? = null
        if (rtcUid == 0L) {
            mySeat?.let {
                it.isOffline = !NetworkUtils.isNetworkAvailable(AppContext.context)
                seat = it
            }
        } else {
            getSeatByRtcUid(rtcUid)?.let {
                it.isOffline = isOffline
                seat = it
            }
        }
        // A redraw happens only when a seat was found for the uid.
        seat?.let { refreshSeat(it) }
    }

    /**
     * Empty when the catch-up user has no uid.
     */
    val catchUpUserId: String
        get() = room.catchUpUser?.uid.orEmpty()

    val catchUpUser: UserPB
        get() = room.catchUpUser

    /**
     * Only userType 1 counts as host.
     */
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

    /**
     * True for rooms without a group whose lock is anything but 0. Group rooms are never
     * seating-free.
     */
    fun isRoomSeatingFree(): Boolean {
        return !hasGroupId() && getRoomLock() != 0
    }

    /**
     * False when the user has no seat.
     */
    fun isLockedOnMySide(): Boolean {
        return mySeat?.lockItOnMySide ?: false
    }

    fun isSeatingInMyRoom(): Boolean {
        // Lock 1 or 2 requires the user to be a speaker. Lock 3 uses isInMyRoom for a private
        // group room and speaker status otherwise. Any other lock, including 0, uses isInMyRoom.
        return when (getRoomLock()) {
            1 -> isSpeakerSelf
            2 -> isSpeakerSelf
            3 -> if (isGroupPartyRoom) {
                isInMyRoom()
            } else {
                isSpeakerSelf
            }
            else -> isInMyRoom()
        }
    }

    fun hasCatchUpUser(): Boolean {
        // Protobuf getters return the shared default instance for an unset message field, so this
        // identity check tells whether a catch-up user was set.
        return catchUpUser !== UserPB.getDefaultInstance()
    }

    fun isRoomValid(): Boolean {
        // Uses equality, so a room built with no fields set also counts as invalid.
        return room != RoomPB.getDefaultInstance()
    }

    val roomId: String
        get() = room.roomId

    val groupId: String
        get() = room.groupId.orEmpty()

    /**
     * Empty when no group is known or it has no background.
     */
    val groupBackground: String
        get() = group?.background.orEmpty()

    /**
     * The group cache wins, and currentGroup is used only when the cache has nothing for groupId.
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
     * The signed-in user's user name.
     */
    fun getUserName(): String = UserManager.getCurrentUser().username

    /**
     * When the room carries a game message, its own type is used; otherwise the type is looked up
     * in the game list cache by gameId.
     */
    val gameType: Int
        get() = if (room.game != GamePB.getDefaultInstance()) {
            room.game.gameType
        } else {
            GameListCache.getGameType(gameId)
        }

    /**
     * The room kind is its game type: 3 (just chilling) is the media room with YouTube,
     * SoundCloud and screen sharing, 1 a game room.
     */
    fun getRoomType(): Int = gameType

    /**
     * Null whenever no elements action is bound.
     */
    val roomViewActionManager: RoomUiDelegate?
        get() = currentElementsAction?.getRoomViewActionManager()

    val roomViewManager: RoomUiDelegate?
        get() = roomViewActionManager

    /**
     * Prefers the lifecycle scope of the room fragment, falls back to the scope given to
     * bindScope, and is null when neither exists.
     */
    val coroutineScope: CoroutineScope?
        get() = roomViewActionManager?.fragment?.lifecycleScope ?: roomBasicActionsDelegate.boundScope

    val listeners: List<RoomCallback>
        get() = roomViewListeners.snapshot()

    /**
     * False when no group is known.
     */
    val isGroupPartyRoom: Boolean
        get() = group?.isPrivate() ?: false

    val spanSizeStrategy: SpeakerSpanSizeStrategy
        get() = speakerDisplaySpanManager.strategyHolder.strategy

    val isRoomHostSelf: Boolean
        get() = mySeat?.isRoomHost ?: false

    /**
     * Both flags read false when the user has no seat.
     */
    val isAudienceSelf: Boolean
        get() = getSeatByUserId2(UserManager.currentUserId)?.isAudience ?: false

    val isSpeakerSelf: Boolean
        get() = getSeatByUserId2(UserManager.currentUserId)?.isSpeaker ?: false

    override val mySeat: Seat?
        get() = getSeatByUserId2(UserManager.currentUser.uid)

    val roomEndTime: Long
        get() = room.roomEndTime

    /**
     * Falls back to seat type 1 when the user holds no seat.
     */
    val mySeatType: Int
        get() = mySeat?.seatType ?: 1

    /**
     * Java callers see this as getSeatsByUserIdCount().
     */
    @get:JvmName("getSeatsByUserIdCount")
    val seatCount: Int
        get() = seatsByUserId.size

    /**
     * The lock value last stored by updateRoom.
     */
    fun getRoomLock() = roomLock.get()

    /** The room this manager holds now. */
    fun currentRoom(): RoomPB = room

    /** Users on seats (speakers and audience shown in the room). */
    fun userCount(): Int = userSeats.count() + audienceSeats.count()

    /** Seated users whose connection is up. */
    fun getOnlineCount(): Int = allSeats.count { it.userId.isNotEmpty() && !it.isOffline }

    /**
     * A direct map lookup; null when the user has no seat.
     */
    fun getSeatByUserId2(userId: String): Seat? = seatsByUserId[userId]

    /**
     * take(60) runs before the filter. The first 60 seats in list order are taken and the ones
     * without a user are then dropped, so the result can be shorter than 60. Audience seats within
     * those 60 stay in.
     */
    val speakerSeats: Sequence<Seat>
        get() = allSeats.take(60).filter { seat -> !seat.isUserInvisible }

    /**
     * A seat without a user, such as the default placeholder seat, is never shown.
     */
    private val Seat.isUserInvisible: Boolean
        get() = userId.isEmpty()

    // keeps only the Seat elements
    override val allSeats: Sequence<Seat>
        get() = roomElements.asSequence().filterIsInstance<Seat>()

    val userSeats: Sequence<Seat>
        get() = allSeats.filter { seat ->
            !seat.isAudience &&
                    !seat.isUserInvisible
        }

    val audienceSeats: Sequence<Seat>
        get() = allSeats.filter { seat ->
            seat.isAudience &&
                    !seat.isUserInvisible
        }

    /**
     * Reads the user's seat through the rtc delegate's room manager; false when there is no seat.
     */
    fun isInVideoChat(): Boolean {
        return rtcRoomManagerDelegate.roomManager.mySeat?.isInVideoChat ?: false
    }

    /**
     * A null seats argument is passed on to the strategy unchanged.
     */
    fun selectSpanSizeFor(element: SeatShapedElement, seats: Sequence<Seat>? = null): Int {
        return spanSizeStrategy.getSpanSize(element, seats)
    }

    /**
     * The argument is not used. The bound action becomes null, so the populateElements call that
     * follows runs its timestamp check and skips openRoom.
     */
    fun resetElementsAction(action: RoomElementsAction?) {
        currentElementsAction = null
        populateElements(room)
    }

    fun indexOfElement(seat: Seat): Int {
        // Elements match by elementId, not by identity. Example: a seat whose id sits third in the
        // list returns 2, and an id not in the list returns -1.
        roomElements.forEachIndexed { index, it ->
            if (it.elementId == seat.elementId) {
                return index
            }
        }
        return -1
    }

    fun populateElements(roomPB: RoomPB) {
        // Only rooms that carry a timestamp are checked. Example: a stored event stamped 120
        // against a room stamped 100 launches the pre-populate closure. The stored events are
        // cleared whether or not one was newer.
        if (roomPB.timestamp > 0) {
            val roomManager = roomBasicActionsDelegate.roomManager
            if (roomManager.roomTimestamps.any { it.timestamp > roomPB.timestamp }) {
                // Nothing is launched when no scope is available.
                roomManager.coroutineScope?.launch(
                    block = RoomBasicActionsDelegatePrePopulateRoomElementsClosure2(roomBasicActionsDelegate)
                )
            }
            roomManager.roomTimestamps.clear()
        }
        val action = roomBasicActionsDelegate.roomManager.currentElementsAction
        val arguments = action?.getRoomViewActionManager()?.fragment?.arguments
        // The robot flag comes from the room fragment's arguments; with no fragment or no
        // arguments it is false.
        val isWelcomeRobotRoom = arguments?.getBoolean("arg_room_open_with_robot") ?: false
        //the robot seat goes first in the list
        val room = if (isWelcomeRobotRoom) {
            LogUtil.debugWithTag(roomBasicActionsDelegate.logTag, "add welcome robot seat")
            // The robot seat is inserted at index 0 of a copy. The held room field keeps the
            // server's seats.
            RoomPB.newBuilder(roomPB).addSeats(
                0,
                instanceOfWelcomeRobotSeat
            ).build()
        } else {
            roomPB
        }
        // openRoom is skipped while an elements refresh is in progress.
        if (!isElementsRefreshing.get()) {
            currentElementsAction?.openRoom(room) {
                // Once the view has opened the room, the uid-to-seat map is rebuilt from scratch
                // out of the current seats. Clearing it first drops entries for seats that no
                // longer exist.
                rtcRoomManagerDelegate.seatsForRtcUid.clear()
                allSeats.forEach { seat ->
                    putSeatForRtcUid(seat.rtcUid, seat)
                }
            }
        }
    }

    fun putSeatForRtcUid(rtcUid: Long, seat: Seat) {
        // A uid that holds a seat stops being recorded as a ghost.
        rtcRoomManagerDelegate.seatsForRtcUid[rtcUid] = seat
        rtcRoomManagerDelegate.ghostRtcUidRecords.remove(rtcUid)
    }

    /**
     * Drops the seat and the uid's index, mute, muted-by-me and video-mute entries. The sparse
     * arrays are keyed by rtcUid.toInt().
     */
    fun removeSeatForRtcUid(rtcUid: Long) {
        rtcRoomManagerDelegate.seatsForRtcUid.remove(rtcUid)
        rtcRoomManagerDelegate.seatRtcUidIndexes.delete(rtcUid.toInt())
        rtcRoomManagerDelegate.mutedUids.delete(rtcUid.toInt())
        rtcRoomManagerDelegate.mutedByMeUids.delete(rtcUid.toInt())
        rtcRoomManagerDelegate.videoMutedUids.delete(rtcUid.toInt())
    }

    fun currentRoomLock(): Int {
        return roomBasicActionsDelegate.roomManager.getRoomLock()
    }

    override fun isSeatMuted(uid: Long): Boolean {
        // Reads the mute flag stored for the uid's toInt() key.
        return rtcRoomManagerDelegate.mutedUids[uid.toInt()]
    }

    fun getSeatByRtcUid(uid: Long): Seat? {
        return rtcRoomManagerDelegate.seatsForRtcUid[uid]
    }

    fun currentSpeakerSeats(): Sequence<Seat> {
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

    /**
     * An rtc user went offline: reason 1 (the connection dropped) marks that uid's seat offline,
     * and the listeners hear that the uid left.
     */
    fun notifyListeners(uid: Int, reason: Int) {
        if (reason == 1) {
            updateSeatOfflineState(uid.toLong(), true)
        }
        for (listener in rtcRoomManagerDelegate.roomManager.listeners) {
            listener.onSeatLeft(uid)
        }
    }

    /**
     * rtcUids with disabled video
     */
    override fun getVideoMuteState(uid: Long): Boolean {
        // A uid with no entry reads as false.
        return rtcRoomManagerDelegate.videoMutedUids[uid.toInt(), false]
    }

    fun createStreamMessage(action: Int, rtcUid: Long): String {
        return rtcRoomManagerDelegate.createStreamMessage(action, rtcUid)
    }

    fun leaveChannel(): Int {
        // Returns the engine's result, or 7 when no engine exists.
        return AgoraRtcService.rtcEngine?.leaveChannel() ?: 7
    }

    fun cleanNewMsgCount(notify: Boolean) {
        // The count is zeroed on the calling thread, and only the notification is posted to the
        // main thread.
        roomChatManagerDelegate.newMsgCount = 0
        if (notify) {
            runOnMainThread(RoomChatManagerDelegateCleanNewMsgCountClosure(roomChatManagerDelegate))
        }
    }

    override suspend fun leaveRoom(
        config: LeaveRoomConfig,
        onSuccess: (LeaveRoomConfig) -> Unit,
        onFailed: (Errors.NetworkError) -> Unit
    ) {
        // Forwarded to the basic actions delegate; its success and failure callbacks are passed
        // through unchanged.
        return roomBasicActionsDelegate.leaveRoom(config, onSuccess, onFailed)
    }

    /**
     * Resets to the no-room state: calls, stored metadata, seats, rtc maps, chat, search and media
     * caches, and per-user preferences. LeaveRoomEvent is posted last, so subscribers already see
     * the cleared state.
     */
    fun release() {
        CallModule.service.cancelAllRoomCalls()
        RoomMetaDataStore.saveMetaData(IRoomProvider.RoomMetaData())
        // The room is set to the default instance before resetElementsAction below, so that call's
        // populateElements sees a room with timestamp 0 and skips the timestamp check.
        room = RoomPB.getDefaultInstance()
        roomElements.clear()
        seatsByUserId.clear()
        seatLabels.clear()
        seatTimestamps.clear()
        seatLeftTimes.clear()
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
        // -1 marks that no data stream is open.
        rtcDelegate.dataStreamId = -1
        // Child delegates release their own state after the shared maps are cleared.
        rtcDelegate.childDelegates.forEach { it.release() }
        roomChatManagerDelegate.chatMessages.clear()
        roomChatManagerDelegate.itemsByKey.clear()
        currentGroup = null
        reportInfo = LobbyReportInfo()
        resetElementsAction(null)
        pendingElementsAction = null
        hasPendingRoomData = false
        SpeakAppliesManager.reset()
        cleanNewMsgCount(false)
        SearchYoutubeManager.playYoutubeList.clear()
        SearchYoutubeManager.playVideoMap.clear()
        SearchYoutubeManager.lastSearchKeyword = ""
        SearchYoutubeManager.nextPageToken = ""
        RoomLocalCache.clear()
        CommonModule.service.setLastPlayMediaType(0)
        CommonModule.service.setLastShareScreenBroadcasterId(0)
        // Blanks the saved sticker search text for this user's room input.
        AppPrefs.putString("GIF_STICKER_LAST_INPUT_room_" + UserManager.currentUser.uid, "")
        // repeat reads the count once, so decrement runs that many times and the counter reaches
        // zero if nothing else changes it meanwhile.
        repeat(ActiveCallCounter.count) { ActiveCallCounter.decrement() }
        RoomPhotoShareManager.photoInfoCache.clear()
        RoomPhotoShareManager.photoPathCache.clear()
        RoomMediaState()
        // Left false once release finishes.
        isRoomReleased.set(false)
        RxBus.getInstance().subject.onNext(LeaveRoomEvent())
    }

    @SuppressLint("MissingPermission")
    fun activateConnectedBluetoothA2DPDeviceForAgora(coroutineScope: CoroutineScope) {
        // runCatching swallows any exception, for example when the device has no Bluetooth adapter
        // and getDefaultAdapter returns null; the result is dropped.
        runCatching {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            val pairedDevices = adapter.bondedDevices
            if (pairedDevices.isNotEmpty()) {
                // any stops at the first connected device, so at most one delayed event is
                // launched per call.
                pairedDevices.any { device ->
                    //deviceName and macAddress
                    val deviceName = device.name
                    val deviceHardwareAddress = device.address
                    //bluetooth class
                    val deviceClass = device.bluetoothClass.deviceClass
                    LogUtil.info(
                        logTag,
                        "paired device: $deviceName at $deviceHardwareAddress class $deviceClass"
                    )
                    // A null A2DP profile counts as not connected.
                    val isDeviceConnected =
                        BluetoothUtil.getProfile(BluetoothProfile.A2DP)?.getConnectionState(device) ==
                                BluetoothProfile.STATE_CONNECTED
                    if (isDeviceConnected) {
                        // The event is posted two seconds later in the caller's scope; it is not
                        // posted if that scope is cancelled first.
                        coroutineScope.launch {
                            // wait two seconds before posting the event
                            delay(2 * 1000L)
                            LogUtil.debugWithTag(
                                logTag,
                                "activateConnectedBluetoothA2DPDeviceForAgora $deviceName"
                            )
                            RxBus.getInstance().subject.onNext(EmptyEventP())
                        }
                    }
                    // Returning true ends the scan over paired devices.
                    isDeviceConnected
                }
            }
        }
    }

    /**
     * Lets other components hand out the single room manager they hold.
     */
    interface RoomManagerProvider {
        fun getRoomManager(): RoomManagerImpl
    }

    /**
     * Runs after every property initializer above it, so the handlers built with this see
     * initialized fields. Each chain moves to the main thread before any filter, so filters and
     * handlers run there. An event reaches its handler only when every filter in its chain passes,
     * in the order listed.
     */
    init {
        RxBus.getInstance().toObservable(MqttClientConnectedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).filter(ActiveRoomPredicate(this))
            .subscribe(MqttEventResyncHandler(this))

        RxBus.getInstance().toObservable(BluetoothConnectionStateChanged::class.java)
            .observeOn(AndroidSchedulers.mainThread()).filter(BluetoothStateFilter(this))
            .subscribe(BluetoothStateConsumer(this))

        // Every app back/front switch reaches the handler; no filter is applied.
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

        // From here on, each chain first applies a filter object used without arguments and then a
        // filter built with this manager.
        RxBus.getInstance().toObservable(RoomSeatEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NotRoomActivityNavigationFilter)
            .filter(RoomIdEqualityFilter(this))
            .subscribe(RoomSeatJoinedConsumer(this))

        RxBus.getInstance().toObservable(KickedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NonRoomActivityEventFilter)
            .filter(KickedRoomIdFilter(this))
            .subscribe(SeatLeftEventHandler(this))

        // Leave events must also carry a valid client id before they are handled.
        RxBus.getInstance().toObservable(GroupUserLeftEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NotRoomActivityEventFilter)
            .filter(RoomKeyMatchFilter(this))
            .filter(ValidClientIdPredicate)
            .subscribe(RoomKickedEventConsumer(this))

        RxBus.getInstance().toObservable(SeatChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NonRoomActivityCheckFilter)
            .filter(RoomIdFilter(this))
            .subscribe(SeatChangedHandler(this))

        RxBus.getInstance().toObservable(RoomUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NonRoomActivityPlaybackFilter)
            .filter(EventRoomIdFilter(this))
            .subscribe(RoomEventForwarder(this))

        // Lock events pass three filters in turn before the handler runs.
        RxBus.getInstance().toObservable(LockRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NonGroupEventFilter)
            .filter(NonRoomActivityStreamFilter)
            .filter(RoomUpdateFilter(this))
            .subscribe(RoomSettingsUpdateHandler(this))

        RxBus.getInstance().toObservable(RoomStateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NonRoomActivityRecordFilter)
            .filter(RoomStateFilter(this))
            .subscribe(RoomRefreshConsumer(this))

        RxBus.getInstance().toObservable(UpdateRoomBackgroundEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NonRoomActivityMessageFilter)
            .filter(RoomCodeMatchFilter(this))
            .subscribe(RoomStatusDispatcher(this))

        RxBus.getInstance().toObservable(GroupRoomUpdate::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NonRoomActivityDataFilter)
            .filter(RoomIdPredicate(this))
            .subscribe(RoomInfoUpdateHandler(this))

        RxBus.getInstance().toObservable(MediaPlaybackEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NonRoomActivityFilter)
            .filter(RoomNameMatchFilter(this))
            .subscribe(MediaPlaybackStateHandler(this))

        // The only chain here whose single filter does not take this manager.
        RxBus.getInstance().toObservable(RefreshRoomInfoShutDownTopView::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(YouTubeModeShutDownPredicate)
            .subscribe(RoomTopViewRefreshConsumer(this))
    }
}
