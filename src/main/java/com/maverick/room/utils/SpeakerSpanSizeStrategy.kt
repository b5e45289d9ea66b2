/*
 * Contract for speaker span sizing: a span size for each seat element, optionally given a seat
 * sequence, plus the strategy type that image sizing branches on.
 */
package com.maverick.room.utils

import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.data.room_elements.SeatShapedElement

interface SpeakerSpanSizeStrategy {
    fun getSpanSize(model: SeatShapedElement, seatSequence: Sequence<Seat>? = null): Int

    enum class StrategyType {
        Large, Regular
    }

    val strategyType: StrategyType
}
