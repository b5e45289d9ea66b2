/*
 * Keeps the RTC side of a room: a map from rtc uid to seat, sparse arrays of audio mute, video
 * mute and video size per uid, and a record of uids heard speaking without a seat. Volume reports
 * from the engine or the mock recorder go through onAudioVolumeIndication, which marks seats as
 * talking, zeroes the rest and throttles redraws and speaking events. Mute calls update the
 * arrays, zero the seat's volume and notify the room manager's listeners. Role changes and stream
 * messages use AgoraRtcService's engine, and each engine call is skipped when it is null.
 */
package com.maverick.room.manager

import android.util.Size
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import app.lobby.event.MyClientRoleChanged
import app.roomitem.RoomStreamMessage
import app.roomitem.VolumeInfo
import com.google.gson.Gson
import com.maverick.base.util.StringUtils
import com.maverick.agora.AgoraRtcService
import com.maverick.base.kotlin_ext.runOnMainThread
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.modules.RoomModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.data.room_elements.VoiceState
import com.maverick.common.room.manager.RoomVoiceActions
import com.maverick.room.delegate.MockRecordingController
import com.maverick.room.delegate.MockRoomAudioRecordDelegate
import com.maverick.room.delegate.RoomRecordingController
import io.agora.rtc.Constants
import kotlinx.coroutines.launch
import rtcevent.RenewTokenEvent
import rtcevent.UserSpeakingEvent
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

class RtcRoomManagerDelegate(private val roomManagerRetriever: RoomManagerImpl.RoomManagerProvider) :
    RoomVoiceActions {
    /**
     * Fetched from the provider on every access, so this delegate never holds its own reference to
     * the manager.
     */
    val roomManager: RoomManagerImpl
        get() = roomManagerRetriever.getRoomManager()
    private val rtcService = AgoraRtcService
    /**
     * Last times the seat refresh and the speaking events ran; both start at 0, so the first
     * volume report does both.
     */
    private var lastRoomUpdateTime = 0L
    private var lastVolumeUpdateTime = 0L

    /**
     * Seats keyed by rtc uid; the Long key is narrowed to Int wherever the sparse arrays below are
     * used.
     */
    val seatsForRtcUid = ConcurrentHashMap<Long, Seat>()

    val tag = javaClass.canonicalName
    val seatRtcUidIndexes = SparseIntArray()

    /**
     * withSeatGiven starts false, and retrieveGhostRtcUidsWithNoSeatGiven returns only the records
     * where it is still false.
     */
    data class GhostUserRecord(val rtcUid: Long, var withSeatGiven: Boolean = false)

    /**
     * Filled by onAudioVolumeIndication, with at most one record per rtc uid.
     */
    val ghostRtcUidRecords = ConcurrentHashMap<Long, GhostUserRecord>()

    /**
     * Order matters: a local block wins over a remote mute, and only an unmuted seat is judged by
     * volume. Example: volume 0.2 gives TALKING, 0.1 gives REGULAR, and a uid with no seat gives
     * REGULAR.
     */
    override fun getVoiceState(rtcUid: Long): VoiceState {
        return when {
            mutedByMeUids.get(rtcUid.toInt()) -> VoiceState.MUTED_BY_ME
            mutedUids.get(rtcUid.toInt()) -> VoiceState.MUTED
            else -> {
                val volume =
                    (seatsForRtcUid[rtcUid]?.run { if (volume > 0.125f) VoiceState.TALKING else VoiceState.REGULAR })
                volume ?: VoiceState.REGULAR
            }
        }
    }


    fun setRemoteAudioMuted(rtcUid: Long, muted: Boolean) {
        // The local state and listeners change only when the engine returns 0; with no engine, the
        // -1 default skips everything.
        if ((rtcService.rtcEngine?.muteRemoteAudioStream(
                rtcUid.toInt(),
                muted
            ) ?: -1) == 0
        ) {
            mutedByMeUids.put(rtcUid.toInt(), muted)
            seatsForRtcUid[rtcUid]?.also {
                it.volume = 0f
                // Unlike setUserMuted, this passes the seat to releaseSeat rather than
                // refreshSeat.
                roomManager.releaseSeat(it)
            }

            roomManager.listeners.forEach {
                it.onMicStateChanged(rtcUid, muted)
            }
        }
    }

    private var lastClientRole: Int = -1
    internal var lastRoleMode: Int = -1

    /**
     * Rebuilt on each volume report; insertion order keeps refreshes and events in the order the
     * report listed them.
     */
    private val talkingSeats = LinkedHashSet<Seat>()


    /**
     * totalVolume works as the threshold: only entries strictly louder than it are considered, and
     * the mock recorder passes 0.125. Listeners get the full unfiltered list first.
     */
    fun onAudioVolumeIndication(audioInfoArray: ArrayList<VolumeInfo>, totalVolume: Float) {
        roomManager.listeners.forEach {
            it.onUsersList(audioInfoArray)
        }
        talkingSeats.clear()
        audioInfoArray.filter { it.volume > totalVolume }.forEach {
            var ignore = false
            getSeatByUserId(it.rtcUid)?.also { target ->
                if (getVoiceState(target.rtcUid).let { it != VoiceState.MUTED && it != VoiceState.MUTED_BY_ME }) {
                    talkingSeats.add(target)
                    target.volume = it.volume
                }
                // Set for any uid that has a seat, muted or not, so a muted speaker with a seat is
                // never counted as a ghost.
                ignore = true
            }


            // a speaking uid without a known seat is recorded once as a ghost
            if (!ignore && roomManager.isInMyRoom()) {
                val curr = System.currentTimeMillis()
                val lastSeatingTime = roomManager.seatTimestamps.get(it.rtcUid.toInt())
                // Example: a uid whose seatTimestamps entry is 3000 ms old is skipped. Once that
                // gap is over 5000 ms it is recorded, and containsKey keeps it from being recorded
                // twice.
                if (curr - lastSeatingTime > 5000L && !ghostRtcUidRecords.containsKey(it.rtcUid)) {
                    LogUtil.debugWithTag(tag, "onAudioVolumeIndication ghost ${it.rtcUid}")
                    ghostRtcUidRecords[it.rtcUid] = GhostUserRecord(it.rtcUid)
                }
            }
        }

        (roomManager.speakerSeats.asSequence() - talkingSeats).forEach {
            // Speaker seats not talking this round are reset to 0 here, before the
            // launched updates below read them.
            it.volume = 0f
        }
        // refresh the talking seats at most every 66 ms
        if (abs(System.currentTimeMillis() - lastRoomUpdateTime) > 66) {
            // The refresh runs in a coroutine, and the time is stamped even when coroutineScope is
            // null and nothing is launched.
            roomManager.coroutineScope?.launch {
                talkingSeats.forEach {
                    roomManager.refreshSeat(it)
                }
            }
            lastRoomUpdateTime = System.currentTimeMillis()
        }

        // post speaking events at most every 500 ms
        if (abs(System.currentTimeMillis() - lastVolumeUpdateTime) > 500) {
            roomManager.coroutineScope?.launch {
                talkingSeats.forEach {
                    RxBus.getInstance().post(UserSpeakingEvent(it))
                }
            }
            lastVolumeUpdateTime = System.currentTimeMillis()
        }
    }


    /**
     * opDead matters only for the broadcaster role, where it also asks for a token renewal for the
     * current room.
     */
    fun changeClientRole(role: Int, opDead: Boolean) {
        rtcService.rtcEngine?.run {
            setClientRole(role)
        }
        RxBus.getInstance().post(MyClientRoleChanged(role))
        when (role) {
            // A broadcaster sends local video only in screen-share mode and only as the room host;
            // otherwise local video is muted. The stored mute state for the current user's uid is
            // then applied again without vibration, which also starts or stops recording.
            Constants.CLIENT_ROLE_BROADCASTER -> {
                if (RoomModule.getService().isInScreenShareMode()) {
                    AgoraRtcService.rtcEngine?.muteLocalVideoStream(!roomManager.isRoomHostSelf)
                } else {
                    AgoraRtcService.rtcEngine?.muteLocalVideoStream(true)
                }
                roomManager.setMuteState(roomManager.isSeatMuted(UserManager.myRtcUid()), false)
                if (opDead) {
                    RxBus.getInstance().post(RenewTokenEvent(roomManager.roomId))
                }
            }
            Constants.CLIENT_ROLE_AUDIENCE -> {
                // The audience role turns local video off entirely rather than muting it.
                AgoraRtcService.rtcEngine?.enableLocalVideo(false)
            }
        }
    }


    /**
     * The first entry is the starting recorder. The second feeds its measured level back into
     * onAudioVolumeIndication on the main thread as the current user's volume, with 0.125 as the
     * threshold, and only while mySeat has an rtc uid.
     */
    private val audioRecordDelegates: List<RoomRecordingController> = listOf(
        MockRecordingController(),
        MockRoomAudioRecordDelegate(onVolumeChanged = { volumeSize: Float ->
            runOnMainThread {
                LogUtil.info("mock", "音量大小  = : $volumeSize ")
                roomManager.mySeat?.rtcUid?.also {
                    roomManager.onAudioVolumeIndication(
                        arrayListOf(
                            VolumeInfo(
                                UserManager.myRtcUid(),
                                volumeSize
                            )
                        ), 0.125f
                    )
                }
            }
        })
    )

    /**
     * Starts as the first controller; setMuteState starts or stops whichever controller this
     * holds.
     */
    private var currentAudioRecordDelegate: RoomRecordingController = audioRecordDelegates[0]


    /**
     * shouldTip only adds a vibration; the mute itself is stored for the current user's rtc uid
     * through setUserMuted.
     */
    override fun setMuteState(muted: Boolean, shouldTip: Boolean) {
        if (shouldTip) {
            vibrate()
        }
        if (muted) {
            currentAudioRecordDelegate.stopRecording()
        } else {
            currentAudioRecordDelegate.startRecording()
        }
        setUserMuted(UserManager.myRtcUid(), muted)
    }

    /**
     * Mute flags written by setUserMuted and read by getVoiceState and isSeatMuted; a uid never
     * written reads as false.
     */
    internal val mutedUids = SparseBooleanArray()
    /**
     * Written by the update methods below; a uid never written reads as false, or as null for
     * videoSizes.
     */
    val videoMutedUids = SparseBooleanArray()
    val localMuteUids = SparseBooleanArray()
    val videoSizes = SparseArray<Size>()

    /**
     * Whether each rtc uid has its camera on, as the engine reports it.
     */
    val videoEnabledStates = SparseBooleanArray()

    /**
     * The engine's data stream for room messages; -1 until one is created.
     */
    var dataStreamId: Int = -1

    /**
     * Everything this delegate owns that holds resources of its own.
     */
    val childDelegates: List<RoomRecordingController>
        get() = audioRecordDelegates

    fun updateUserVideoDimension(uid: Long, width: Int, height: Int) {
        videoSizes.put(uid.toInt(), Size(width, height))
    }

    fun updateVideoEnabledState(uid: Long, enabled: Boolean) {
        videoEnabledStates.put(uid.toInt(), enabled)
    }

    fun updateVideoMutedState(uid: Long, muted: Boolean) {
        videoMutedUids.put(uid.toInt(), muted)
    }

    /**
     * The rtc uids heard speaking without a seat that no seat has been given for yet, joined with
     * commas.
     */
    fun retrieveGhostRtcUidsWithNoSeatGiven(): String {
        // ConcurrentHashMap iteration order is unspecified, so the ids come out in no fixed order;
        // an empty string means no pending ghosts.
        return ghostRtcUidRecords.filterValues { !it.withSeatGiven }
            .entries.joinToString(",", transform = RtcRoomManagerDelegateRetrieveGhostRtcUidsWithNoSeatGivenClosure1x2x1)
    }

    /**
     * The room's data stream, created on first use; -1 when there is no engine or it refuses.
     */
    private fun ensureDataStream(): Int {
        if (dataStreamId < 0) {
            // A failed creation leaves -1, so the next call tries again; once the id is
            // non-negative it is reused.
            dataStreamId = rtcService.rtcEngine?.createDataStream(true, true) ?: -1
        }
        return dataStreamId
    }

    /**
     * A signed stream message about the seat of [rtcUid]: action 1 is a seat taken, 2 a seat
     * freed, 3 the host stopped screen sharing. The receiver checks the md5 of
     * "streamId_senderUid_timestamp_agoraStreamProtocol_nonce".
     */
    fun createStreamMessage(action: Int, rtcUid: Long): String {
        // This may be -1 when no stream exists, and that value is still part of the signed text.
        val streamId = ensureDataStream()
        val timestamp = System.currentTimeMillis().toString()
        val nonce = UUID.randomUUID().toString()
        // The sender part is always the current user's rtc uid, while the uid in the params is the
        // [rtcUid] argument.
        val source = StringUtils.md5("${streamId}_${UserManager.myRtcUid()}_${timestamp}_agoraStreamProtocol_${nonce}")
        val message = RoomStreamMessage(
            action,
            mapOf("action" to action.toString(), "uid" to rtcUid.toString(), "nonce" to nonce),
            timestamp,
            source
        )
        return Gson().toJson(message)
    }

    fun sendStreamMessage(message: ByteArray) {
        val streamId = ensureDataStream()
        // With no stream the message is dropped silently; otherwise the engine's return code is
        // only logged.
        if (streamId >= 0) {
            val result = rtcService.rtcEngine?.sendStreamMessage(streamId, message)
            LogUtil.debugWithTag(tag, "sendStreamMessage on $streamId: $result")
        }
    }

    /**
     * Marks the seat at [serial] among the speaker seats as talking or quiet and redraws it.
     */
    override fun setSeatSpeaking(serial: Int, isTaking: Boolean) {
        // An out-of-range serial finds no seat and changes nothing.
        roomManager.speakerSeats.elementAtOrNull(serial)?.let {
            it.volume = if (isTaking) 1f else 0f
            roomManager.refreshSeat(it)
        }
    }

    //本地屏蔽远端
    internal val mutedByMeUids = SparseBooleanArray()

    /**
     * Zeroing the seat's volume stops getVoiceState from reporting TALKING until the next volume
     * report sets it again.
     */
    fun setUserMuted(uid: Long, muted: Boolean) {
        mutedUids.put(uid.toInt(), muted)
        seatsForRtcUid[uid]?.also {
            it.volume = 0f

            roomManager.refreshSeat(it)
        }

        roomManager.listeners.forEach {
            it.onMicStateChanged(uid, muted)
        }
    }

    override fun getVideoMuteState(uid: Long): Boolean {
        return videoMutedUids.get(uid.toInt())
    }

    override fun isSeatMuted(uid: Long): Boolean {
        return mutedUids.get(uid.toInt())
    }

    /**
     * The current user is looked up by their own RTC uid, anyone else by the RTC uid of their
     * seat; a user with no seat reads as not muted.
     */
    override fun isUserMuted(userId: String): Boolean {
        val rtcUid = if (userId == UserManager.getUserId()) {
            UserManager.myRtcUid()
        } else {
            // The first seat with a matching userId wins; the return inside the elvis exits the
            // method with false.
            seatsForRtcUid.values.firstOrNull { it.userId == userId }?.rtcUid ?: return false
        }
        return isSeatMuted(rtcUid)
    }

    /**
     * The value is looked up as an rtc uid key of seatsForRtcUid.
     */
    override fun getSeatByUserId(uid: Long): Seat? {
        return seatsForRtcUid[uid]
    }

}
