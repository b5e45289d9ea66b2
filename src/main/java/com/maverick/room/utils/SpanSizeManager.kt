/*
 * Tracks seat-grid layout state for a room. A Choreographer frame callback polls the room view's
 * seat count about every 33 ms and posts `SpeakerSpaceChangedEvent` on each change. A heartbeat
 * subscription, gated on the room not being minimized and video chat being visible, runs
 * `SpanSizeUpdateHandler`. That handler picks the span strategy and keeps the speaker and audience
 * counts in the volatile fields.
 */
package com.maverick.room.utils

import android.view.Choreographer
import events.SpeakerSpaceChangedEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.room.manager.RoomManagerImpl
import io.reactivex.schedulers.Schedulers

class SpanSizeManager(val roomManager: RoomManagerImpl) : Choreographer.FrameCallback {
    /**
     * Counters are volatile because the heartbeat handler and the frame callback both read and
     * write them.
     */
    @Volatile
    var spaceForSpeakers = 0
    @Volatile
    var speakersCount = 0
    @Volatile
    var audiencesCount = 0
    class StrategyHolder(val roomManager: RoomManagerImpl) {
        val logTag = "span_size_log"
        /**
         * Starts at the first strategy, so `spanSizeStrategies` must be non-empty when the manager
         * is built.
         */
        @Volatile
        var strategy: SpeakerSpanSizeStrategy = roomManager.spanSizeStrategies[0]

    }
    val logTag = "span_size_log"
    val strategyHolder = StrategyHolder(roomManager)

    init {
        RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .filter(RoomNotMinimizedPredicate(this))
            .filter(RoomStatePredicate(this))
            .subscribe(SpanSizeUpdateHandler(this))

        // 1000 / 30 in integer math is a 33 ms delay. `doFrame` reposts itself every time, so
        // polling continues indefinitely once started.
        Choreographer.getInstance().postFrameCallbackDelayed(this, 1000 / 30)
    }

    override fun doFrame(frameTimeNanos: Long) {
        roomManager.roomViewManager?.run {
            val oldSpaceForSpeaker = spaceForSpeakers
            // The counter starts at 0, so the first frame with a nonzero seat count always posts
            // an event.
            spaceForSpeakers = getSeatCount()
            if (oldSpaceForSpeaker != spaceForSpeakers) {
                LogUtil.debugWithTag(logTag, "spaceForSpeakers updated old: $oldSpaceForSpeaker new: $spaceForSpeakers")
                RxBus.getInstance().post(SpeakerSpaceChangedEvent())
            }
        }
        Choreographer.getInstance().postFrameCallbackDelayed(this, 1000 / 30)
    }
}
