/*
 * Gives a speaker seat its span from how many seats are speaking, using the passed sequence or,
 * when that is null, the room manager's speaker seats; 12 fills a row.
 */
package com.maverick.room.utils

import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.data.room_elements.SeatShapedElement
import com.maverick.room.manager.RoomManagerImpl

class LargeSpeakerSpanSizeStrategy(@JvmField val roomManager: RoomManagerImpl) :
    SpeakerSpanSizeStrategy {
    override val strategyType = SpeakerSpanSizeStrategy.StrategyType.Large

    override fun getSpanSize(element: SeatShapedElement, seats: Sequence<Seat>?): Int {
        val speakingSeats = seats ?: roomManager.speakerSeats
        return when (speakingSeats.count()) {
            // With an odd seat count the first seat takes the whole row
            7, 5, 3 -> {
                // Example: with 5 seats the first gets 12 and the other four get 6, two to a row
                // beneath it.
                if (speakingSeats.first().elementId == element.elementId) 12 else 6
            }
            1, 2 -> 12
            9 -> 4
            else -> 6
        }
    }
}
