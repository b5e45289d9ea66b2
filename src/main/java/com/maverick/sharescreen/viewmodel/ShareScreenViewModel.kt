package com.maverick.sharescreen.viewmodel

import com.maverick.agora.AgoraRtcService
import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.rtc.event.BroadcastConfig
import app.rtc.event.ShareScreenRequest
import com.maverick.base.component.BaseViewModel
import com.maverick.base.modules.RoomModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.manager.RoomBasicActions
import com.maverick.common.room.manager.RoomVoiceActions

class ShareScreenViewModel(application: Application) : BaseViewModel(application) {
    lateinit var roomBasicActions: RoomBasicActions
    lateinit var rtcRoomManager: RoomVoiceActions

    var lastUserId: String = ""

    /**
     * Id of the screen share this user started; blank when none. A leftover id while nothing is
     * shared is ended and cleared by the room's heartbeat.
     */
    var sharingId: String = ""

    /**
     * Whether the shared screen's sound is silenced for this user.
     */
    private var muted = false

    fun isMuted(): Boolean = muted

    /**
     * Silences or restores the shared screen's sound by turning the broadcaster's playback
     * volume down to 0 or back to 100.
     */
    fun setMuted(muted: Boolean) {
        this.muted = muted
        if (broadcasterId != 0) {
            AgoraRtcService.adjustPlaybackVolume(broadcasterId.toLong(), if (muted) 0 else 100)
        }
    }

    val shareDataLiveData = MutableLiveData<BroadcastConfig>()

    val sharingStateLiveData = MutableLiveData<Boolean>()

    /**
     * Setting it true asks for the fullscreen share layout: the same live data as the sharing
     * state, whose observer switches the layout.
     */
    val enterFullscreen: MutableLiveData<Boolean>
        get() = sharingStateLiveData

    val sharingEventLiveData = MutableLiveData<ShareScreenRequest>()

    /**
     * Prefers the seat found by broadcaster id, then this user's own seat when its broadcast id
     * matches, otherwise an empty string.
     */
    val broadcasterUserId: String
        get() = getSeat(broadcasterId)?.userId
            ?: (if (broadcasterId == broadcasterSeat?.broadcastId?.toInt()) broadcasterSeat?.userId else null)
            ?: ""

    /**
     * Zero when no share data has been posted yet.
     */
    val broadcasterId: Int
        get() = shareDataLiveData.value?.broadcasterId ?: 0

    fun getSeat(id: Int) = roomBasicActions.getSeatById(id.toLong())

    val broadcasterSeat: Seat?
        get() = rtcRoomManager.getSeatByUserId(UserManager.myRtcUid())

    /**
     * The same live data as sharingEventLiveData: requests to start sharing the screen.
     */
    val shareScreenRequest: MutableLiveData<ShareScreenRequest>
        get() = sharingEventLiveData

    /**
     * The seat that shares when this user starts sharing: the user's own broadcasting seat.
     */
    fun getSharingSeat(): Seat? = broadcasterSeat


    /**
     * False until a state value has been set.
     */
    val isSharingLive
        get() = sharingStateLiveData.value ?: false

    val isSharing
        get() = shareDataLiveData.value?.enabled ?: false

    /**
     * The shared screen fills the room while the sharing state is on.
     */
    fun isFullscreen(): Boolean = isSharingLive

    /**
     * Failures while ending the share are swallowed, so a caller cannot tell whether the backend
     * was notified.
     */
    /**
     * The room's media says [userId] shares the screen now; an earlier local share by another
     * user is then ended by the remote-video handling.
     */
    fun syncScreenShareBroadcaster(userId: String) {
        lastUserId = userId
    }

    fun stopSharing(
        notifyBackend: Boolean = true
    ) {
        runCatching {
            updateShareData(
                BroadcastConfig(
                    enabled = false
                ), notifyBackend
            )
        }
    }

    fun updateShareData(
        data: BroadcastConfig,
        notifyBackend: Boolean = true
    ) {
        // The backend hears only about a share ending, never about a start or update.
        if (!data.enabled && notifyBackend) {
            RoomModule.getService().notifyScreenSharingEnd()
        }
        RxBus.getInstance().subject.onNext(data)
        // postValue publishes later, so shareDataLiveData.value may still hold the old config
        // right after this returns, while the bus already has the new one.
        shareDataLiveData.postValue(data)
    }
}
