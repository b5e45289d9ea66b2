/*
 * On each heartbeat that gets through the filters, it chooses between the first two span
 * strategies and posts `SpanStrategyChangedEvent` when the choice changes. It then refreshes the
 * speaker and audience counts, posting zoom events only while the current strategy type is Large.
 */
package com.maverick.room.utils

import app.lobby.event.ZoomEvent
import app.lobby.event.ZoomStateEvent
import events.SpanStrategyChangedEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

class SpanSizeUpdateHandler(private val owner: SpanSizeManager): Consumer<HeartBeatEvent> {
    override fun accept(p0: HeartBeatEvent) {
        owner.run {
            // The run block assigns the new strategy but returns the previous one, which is used
            // for the change check below.
            val oldStrategy = strategyHolder.run {
                val oldStrategy = strategy
                strategy = try {
                    // A focused video-chat seat always selects index 1.
                    if (roomManager.hasVideoChatFocusedSeat()) {
                        roomManager.spanSizeStrategies[1]
                    } else {
                        // With fewer than 10 speakers, index 0 is chosen when the view's seat
                        // count exceeds the activity's seat limit. Example: 12 seats against a
                        // limit of 9 gives index 0, and 8 seats give index 1.
                        if (roomManager.speakerSeats.count() < 10) {
                            roomManager.roomViewManager?.run {
                                val hasFourColumns =
                                    getSeatCount() > DensityUtil.getSeatLimit(hostActivity!!)
                                if (hasFourColumns) {
                                    roomManager.spanSizeStrategies[0]
                                } else {
                                    roomManager.spanSizeStrategies[1]
                                }
                            } !!
                        } else {
                            roomManager.spanSizeStrategies[1]
                        }
                    }
                } catch (ignored: Throwable) {
                    // Any failure in the choice falls back to index 1.
                    roomManager.spanSizeStrategies[1]
                }
                oldStrategy
            }
            // Posts only when the strategy differs from the previous one, so a steady state sends
            // no events.
            if (oldStrategy != strategyHolder.strategy) {
                LogUtil.debugWithTag(strategyHolder.logTag, "chooseSpeakerSpanSizeStrategy ${strategyHolder.strategy.javaClass.canonicalName}")
                RxBus.getInstance().post(SpanStrategyChangedEvent())
            }

            // Counts are stored on every change whatever the strategy, but events go out only
            // under Large. Changes made under a regular strategy are therefore never announced
            // later. Example: 4 to 5 speakers under Large posts ZoomStateEvent(5, 4).
            val newSpeakersCount = roomManager.speakerSeats.count()
            if (speakersCount != newSpeakersCount) {
                val oldSpeakersCount = speakersCount
                speakersCount = newSpeakersCount
                if (strategyHolder.strategy.strategyType == SpeakerSpanSizeStrategy.StrategyType.Large) {
                    LogUtil.debugWithTag(logTag, "speakersCount updated old=$oldSpeakersCount new=$speakersCount")
                    RxBus.getInstance().post(
                        ZoomStateEvent(
                            speakersCount,
                            oldSpeakersCount
                        )
                    )
                } else {
                    LogUtil.debugWithTag(logTag, "speakersCount currentStrategy: regular")
                }
            }
            // Same rule as speakers, but for audience seats, posting ZoomEvent(new, old).
            val newAudiencesCount = roomManager.audienceSeats.count()
            if (audiencesCount != newAudiencesCount) {
                val oldAudiencesCount = audiencesCount
                audiencesCount = newAudiencesCount
                if (strategyHolder.strategy.strategyType == SpeakerSpanSizeStrategy.StrategyType.Large) {
                    LogUtil.debugWithTag(logTag, "audiencesCount updated old=$oldAudiencesCount new=$audiencesCount")
                    RxBus.getInstance().post(
                        ZoomEvent(
                            audiencesCount,
                            oldAudiencesCount
                        )
                    )
                } else {
                    LogUtil.debugWithTag(logTag, "audiencesCount currentStrategy: regular")
                }
            }
        }
    }
}
