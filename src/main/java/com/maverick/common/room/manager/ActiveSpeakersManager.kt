/*
 * Polls the room's seats on a handler loop, keeps the seats that have a user whose voice state is
 * TALKING, and hands the resulting list to every registered observer. setPolling starts or stops
 * the loop, and observers register through the ItemRegistry methods.
 */
package com.maverick.common.room.manager

import android.os.Handler
import android.os.Message
import app.roomitem.ActiveSpeakerInfo
import com.blankj.utilcode.util.LogUtils
import com.maverick.base.util.ItemRegistry
import com.maverick.base.util.ObserverList
import com.maverick.common.room.data.room_elements.VoiceState

/**
 * 每 500ms 收集正在说话的用户并通知观察者
 */
class ActiveSpeakersManager(
    private val basicRoomActions: RoomBasicActions,
    private val rtcRoomManager: RoomVoiceActions,
) : ItemRegistry<ActiveSpeakersManager.SpeakersObserver> {

    private val speakers = mutableListOf<ActiveSpeakerInfo>()
    private val observers = ObserverList<SpeakersObserver>()

    /**
     * Each message rebuilds the shared speakers list and then re-posts itself, so a single queued
     * message keeps the loop running until its callbacks are removed.
     */
    private val handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Observers receive this same list instance, so it is cleared and refilled on every
            // tick rather than replaced.
            speakers.clear()

            basicRoomActions.allSeats
                .filter { it.userId.isNotBlank() }
                .filter { rtcRoomManager.getVoiceState(it.rtcUid) == VoiceState.TALKING }
                .forEach { speakers.add(ActiveSpeakerInfo(it.user, it.volume)) }
            LogUtils.i("FullscreenSpeakersManager", "updateFullScreenSpeaker: ${speakers.firstOrNull()?.user}  说话的人数 = ${speakers.size}")

            items.forEach { it.onSpeakersUpdated(speakers) }

            this.sendEmptyMessageDelayed(0, 500)
        }
    }

    override val items: List<SpeakersObserver>
        get() = observers.getItems()

    override fun addItem(item: SpeakersObserver) {
        observers.addItem(item)
    }

    override fun removeItem(item: SpeakersObserver) {
        observers.removeItem(item)
    }

    fun setPolling(polling: Boolean) {
        if (polling) {
            // Clearing pending messages first means repeated calls with true still leave one loop,
            // not two interleaved ones.
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessage(0)
        } else {
            handler.removeCallbacksAndMessages(null)
        }
    }

    interface SpeakersObserver {
        fun onSpeakersUpdated(speakers: MutableList<ActiveSpeakerInfo>)
    }

    companion object
}
