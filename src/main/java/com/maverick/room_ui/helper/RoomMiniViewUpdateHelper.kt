/*
 * Drives a room's mini view from seat and speaking events. RxBus HeartBeatEvents pass
 * ActiveRoomFilter on the main thread and reach an UpdateEventConsumer that holds this helper. The
 * helper's methods cancel and then repost the Runnable tasks on rootView. The speaker queue and
 * the current seat's photo, nickname and rtcUid are shared with those tasks. reset disposes the
 * bus subscription, and nothing here creates it again.
 */
package com.maverick.room_ui.helper

import android.view.View
import app.chat.isSpecialPbUserType
import app.event.RoomSeatEvent
import app.room.miniview.ActiveRoomFilter
import app.room.miniview.ClearJoinedFlagTask
import app.room.miniview.ClearSpeakingFlagTask
import app.room.miniview.JoinRoomTagTask
import app.room.miniview.ResetSpeakerStateTask
import app.room.miniview.RoomMiniViewListener
import app.room.miniview.SpeakingTagTask
import app.room.miniview.UpdateEventConsumer
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.common.room.data.room_elements.Seat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.LinkedList

class RoomMiniViewUpdateHelper(val updateListener: RoomMiniViewListener, val rootView: View) {
    /**
     * enqueueSpeaker drops every event while this is true.
     */
    @Volatile
    var paused = false
    @Volatile
    var hostPresent = false
    var guest = false
    var updateTag = UpdateTag.None
    /**
     * Most recent speaker at the head, each event held once as decided by RoomSeatEvent equality.
     */
    val speakerQueue = LinkedList<RoomSeatEvent>()

    var profilePhoto = ""
    var nickname = ""
    var rtcUid = -1L

    /**
     * Each task gets this helper, and removeCallbacks matches these exact instances, so they must
     * stay the same objects.
     */
    val nobodySpeakingTask: Runnable = ResetSpeakerStateTask(this)
    val speakingTask: Runnable = JoinRoomTagTask(this)
    val joinRoomTask: Runnable = SpeakingTagTask(this)

    val speakerTask: Runnable = ClearSpeakingFlagTask(this)
    val silentTask: Runnable = ClearJoinedFlagTask(this)

    /**
     * Subscribes as soon as the helper is constructed.
     */
    var subscription: Disposable? = RxBus.getInstance()
        .toObservable(HeartBeatEvent::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .filter(ActiveRoomFilter)
        .subscribe(UpdateEventConsumer(this))

    fun reset() {
        subscription?.dispose()
        subscription = null
        rootView.run {
            removeCallbacks(nobodySpeakingTask)
            removeCallbacks(speakingTask)
            removeCallbacks(joinRoomTask)

            removeCallbacks(silentTask)
            removeCallbacks(speakerTask)
        }

        profilePhoto = ""
        nickname = ""
        // -1 marks that no seat is bound.
        rtcUid = -1
    }

    fun bindSeat(seat: Seat) {
        LogUtil.debug("-lastSeatNickname=${nickname}------hostNickName=---${updateTag.name}---${hostPresent}---isGuest=${seat.user.isSpecialPbUserType()}")
        profilePhoto = seat.profilePhoto
        nickname = seat.nickname
        rtcUid = seat.rtcUid
        guest = seat.user.isSpecialPbUserType()
    }

    fun enqueueSpeaker(evt: RoomSeatEvent) {
        if (paused) return
        // Move the event to the head of the queue
        if (speakerQueue.contains(evt)) {
            speakerQueue.remove(evt)
        }
        // For example, queue [B, A] plus A again gives [A, B].
        speakerQueue.add(0, evt)
        scheduleSpeakingUpdate()
    }

    fun scheduleSpeakingUpdate() {
        rootView.run {
            removeCallbacks(nobodySpeakingTask)
            removeCallbacks(speakingTask)
            removeCallbacks(joinRoomTask)
            // After enqueueSpeaker the queue is never empty, so each new event restarts the
            // one-second delay, and a burst of events leads to one run a second after the last.
            if (speakerQueue.size > 0) {
                postDelayed(speakingTask, 1L * 1000)
            } else {
                post(speakingTask)
            }
        }
    }

    fun updateNobodySpeakingTag(host: Boolean) {
        LogUtil.debug("lastSeatNickname====updateNobodySpeakingTag")
        updateTag = UpdateTag.None
        rootView.run {
            removeCallbacks(nobodySpeakingTask)
            removeCallbacks(speakingTask)
            removeCallbacks(joinRoomTask)
            // The flag-clearing task picked by host fires together with the reset task after one
            // second.
            postDelayed(nobodySpeakingTask, 1L * 1000)
            if (host) {
                removeCallbacks(speakerTask)
                postDelayed(speakerTask, 1L * 1000)
            } else {
                removeCallbacks(silentTask)
                postDelayed(silentTask, 1L * 1000)
            }
        }
    }

    fun checkRoomHost() {
        // Asks the listener for a host only while none is marked present.
        if (!hostPresent) {
            updateListener.onUpdateRoomHost()
        }
    }

    fun switchSeat(seat: Seat) {
        bindSeat(seat)
        // Drops speakers queued for the previous seat before the join task runs at once.
        speakerQueue.clear()

        rootView.run {
            removeCallbacks(nobodySpeakingTask)
            removeCallbacks(speakingTask)
            removeCallbacks(joinRoomTask)
            post(joinRoomTask)
        }
    }

    enum class UpdateTag {
        NobodySpeaking,
        Speaking,
        JoinRoom,
        None
    }

}
