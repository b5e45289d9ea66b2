/*
 * Picks a seat's span: a FriendsJoining element always gets 12, and other seats get 6 while the
 * counted speakers stay within the limit and 4 once they exceed it. The limit drops from 6 to 4
 * while the room plays media.
 */
package com.maverick.room.utils

import com.maverick.base.modules.RoomModule
import com.maverick.common.room.data.room_elements.FriendsJoining
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.data.room_elements.SeatShapedElement
import com.maverick.room.manager.RoomManagerImpl

class RegularSpeakerSpanSizeStrategy(@JvmField val roomManager: RoomManagerImpl) :
    SpeakerSpanSizeStrategy {

    override val strategyType = SpeakerSpanSizeStrategy.StrategyType.Regular

    override fun getSpanSize(element: SeatShapedElement, seats: Sequence<Seat>?): Int {
        val speakingSeats = seats ?: roomManager.speakerSeats
        val playingMedia = RoomModule.getService().isRoomPlayingMedia()
        val overflow = if (playingMedia) 4 else 6
        val seatSize = speakingSeats.count()
        // A focused video chat seat is not counted toward the limit
        val focusedAdjustment = (if (roomManager.hasVideoChatFocusedSeat()) -1 else 0)
        return when {
            element is FriendsJoining -> 12
            // Example: with 5 speakers, media playing and a focused seat, 5 - 1 = 4 stays within
            // the limit of 4, so the span is 6.
            seatSize + focusedAdjustment <= overflow -> 6
            else -> 4
        }
    }
}
