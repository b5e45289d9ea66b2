package com.maverick.room.manager

import android.util.Size
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import app.lobby.event.MyClientRoleChanged
import app.roomitem.VolumeInfo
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
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

class RtcRoomManagerDelegate(private val roomManagerRetriever: RoomManagerImpl.RoomManagerProvider) :
    RoomVoiceActions {
    val roomManager: RoomManagerImpl
        get() = roomManagerRetriever.getRoomManager()
    private val rtcService = AgoraRtcService
    private var lastRoomUpdateTime = 0L
    private var lastVolumeUpdateTime = 0L

    private var seatsByUid = ConcurrentHashMap<Long, Seat>()

    val tag = javaClass.canonicalName
    val seatIndexes = SparseIntArray()

    data class GhostUserRecord(val rtcUid: Long, var withSeatGiven: Boolean = false)

    private val ghostRecords = ConcurrentHashMap<Long, GhostUserRecord>()

    /**
     * Muting wins over volume: a uid muted by this client or muted at all never reads as TALKING,
     * whatever its seat volume. Sparse arrays are keyed by rtcUid.toInt(), so uids above Int range
     * wrap.
     */
    override fun getVoiceState(rtcUid: Long): VoiceState {
        return when {
            mutedByMeUids.get(rtcUid.toInt()) -> VoiceState.MUTED_BY_ME
            mutedUids.get(rtcUid.toInt()) -> VoiceState.MUTED
            else -> {
                val volume =
                    (seatsByUid[rtcUid]?.run { if (volume > 0.125f) VoiceState.TALKING else VoiceState.REGULAR })
                volume ?: VoiceState.REGULAR
            }
        }
    }


    fun setRemoteAudioMuted(rtcUid: Long, muted: Boolean) {
        // Local state changes only when the engine returns 0; a missing engine gives -1, so
        // nothing is recorded or released.
        if ((rtcService.f?.muteRemoteAudioStream(
                rtcUid.toInt(),
                muted
            ) ?: -1) == 0
        ) {
            mutedByMeUids.put(rtcUid.toInt(), muted)
            seatsByUid[rtcUid]?.also {
                it.volume = 0f
                // A muted remote seat is zeroed and released so it stops showing as talking.
                roomManager.releaseSeat(it)
            }

            roomManager.getListeners().forEach {
                it.onCameraChanged(rtcUid, muted)
            }
        }
    }

    private var lastClientRole: Int = -1
    private var lastRoleMode: Int = -1

    private val talkingSeats = LinkedHashSet<Seat>()


    fun onAudioVolumeIndication(audioInfoArray: ArrayList<VolumeInfo>, totalVolume: Float) {
        roomManager.getListeners().forEach {
            it.onUsersList(audioInfoArray)
        }
        // talkingSeats is rebuilt on every indication and holds only seats above the threshold
        // this round.
        talkingSeats.clear()
        // totalVolume acts as the talking threshold; entries at or below it are skipped.
        audioInfoArray.filter { it.volume > totalVolume }.forEach {
            var ignore = false
            getSeatByUserId(it.rtcUid)?.also { target ->
                if (getVoiceState(target.rtcUid).let { it != VoiceState.MUTED && it != VoiceState.MUTED_BY_ME }) {
                    talkingSeats.add(target)
                    target.volume = it.volume
                }
                // Any uid with a seat, muted or not, is kept out of ghost tracking.
                ignore = true
            }


            // a speaking uid without a known seat is recorded once as a ghost
            if (!ignore && roomManager.isInMyRoom()) {
                val curr = System.currentTimeMillis()
                val lastSeatingTime = roomManager.seatTimestamps.get(it.rtcUid.toInt())
                // A uid seated or unseated within the last 5000 ms is not a ghost yet, which
                // covers seat changes still in flight. containsKey keeps each ghost recorded once.
                if (curr - lastSeatingTime > 5000L && !ghostRecords.containsKey(it.rtcUid)) {
                    LogUtil.debugWithTag(tag, "onAudioVolumeIndication ghost ${it.rtcUid}")
                    ghostRecords[it.rtcUid] = GhostUserRecord(it.rtcUid)
                }
            }
        }

        (roomManager.getSpeakerSeats().asSequence() + talkingSeats).forEach {
            // Speaker seats and this round's talking seats are reset to 0 here, before the
            // launched updates below read them.
            it.volume = 0f
        }
        // refresh the talking seats at most every 66 ms
        if (abs(System.currentTimeMillis() - lastRoomUpdateTime) > 66) {
            // A null coroutine scope drops the update but still advances the timer, so that window
            // is skipped.
            roomManager.getCoroutineScope()?.launch {
                // This iterates the shared talkingSeats set later on the scope; the next
                // indication may clear it first.
                talkingSeats.forEach {
                    roomManager.updateSeat(it)
                }
            }
            lastRoomUpdateTime = System.currentTimeMillis()
        }

        // post speaking events at most every 500 ms
        if (abs(System.currentTimeMillis() - lastVolumeUpdateTime) > 500) {
            roomManager.getCoroutineScope()?.launch {
                talkingSeats.forEach {
                    RxBus.getInstance().post(UserSpeakingEvent(it))
                }
            }
            lastVolumeUpdateTime = System.currentTimeMillis()
        }
    }


    fun changeClientRole(role: Int, opDead: Boolean) {
        rtcService.f?.run {
            setClientRole(role)
        }
        RxBus.getInstance().post(MyClientRoleChanged(role))
        when (role) {
            Constants.CLIENT_ROLE_BROADCASTER -> {
                // In screen share mode only the host keeps local video unmuted; otherwise
                // broadcasters start with video muted.
                if (RoomModule.getService().isInScreenShareMode()) {
                    AgoraRtcService.f?.muteLocalVideoStream(!roomManager.isRoomHostSelf())
                } else {
                    AgoraRtcService.f?.muteLocalVideoStream(true)
                }
                // The mic state is restored from the seat mute flag without a vibration tip.
                roomManager.setMuteState(roomManager.isSeatMuted(UserManager.myRtcUid()), false)
                // opDead asks for a token renewal for the current room after becoming broadcaster.
                if (opDead) {
                    RxBus.getInstance().post(RenewTokenEvent(roomManager.getRoomId()))
                }
            }
            Constants.CLIENT_ROLE_AUDIENCE -> {
                AgoraRtcService.f?.enableLocalVideo(false)
            }
        }
    }


    /**
     * Index 0 is the active controller; the second feeds its own volume back through
     * onAudioVolumeIndication on the main thread with threshold 0.125.
     */
    private val audioRecordDelegates: List<RoomRecordingController> = listOf(
        MockRecordingController(),
        MockRoomAudioRecordDelegate(volumeValueTransform = { volumeSize ->
            runOnMainThread {
                LogUtil.info("mock", "音量大小  = : $volumeSize ")
                // Volume is only reported while this user holds a seat.
                roomManager.getMySeat()?.rtcUid?.also {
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

    private var currentAudioRecordDelegate: RoomRecordingController = audioRecordDelegates[0]


    override fun setMuteState(muted: Boolean, shouldTip: Boolean) {
        if (shouldTip) {
            vibrate()
        }
        if (muted) {
            // Recording follows the mic: stopped when muted, started when unmuted, before the mute
            // flag is stored.
            currentAudioRecordDelegate.stopRecording()
        } else {
            currentAudioRecordDelegate.startRecording()
        }
        setUserMuted(UserManager.myRtcUid(), muted)
    }

    private val mutedUids = SparseBooleanArray()
    val videoMutedUids = SparseBooleanArray()
    val localMuteUids = SparseBooleanArray()
    val videoSizes = SparseArray<Size>()

    //本地屏蔽远端
    private val mutedByMeUids = SparseBooleanArray()

    fun setUserMuted(uid: Long, muted: Boolean) {
        mutedUids.put(uid.toInt(), muted)
        seatsByUid[uid]?.also {
            it.volume = 0f

            // A seat is zeroed and pushed to the room so a muted user drops out of the talking
            // display at once.
            roomManager.updateSeat(it)
        }

        roomManager.getListeners().forEach {
            it.onMicStateChanged(uid, muted)
        }
    }

    override fun getVideoMuteState(uid: Long): Boolean {
        return videoMutedUids.get(uid.toInt())
    }

    override fun isSeatMuted(uid: Long): Boolean {
        return mutedUids.get(uid.toInt())
    }

    override fun getSeatByUserId(uid: Long): Seat? {
        return seatsByUid[uid]
    }

}
