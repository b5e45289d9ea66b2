/*
 * When joining the RTC channel succeeds, marks the user's own seat as speaking, passing its seat
 * type, but only if they hold a seat.
 */
package com.maverick.room_ui.fragment

import rtcevent.JoinChannelSuccess
import io.reactivex.functions.Consumer

class SeatMoveEventConsumer(private val fragment: RoomFragment) : Consumer<JoinChannelSuccess> {
    override fun accept(t: JoinChannelSuccess) {
        // runCatching swallows any exception, and seat types other than 1 and 2 do nothing.
        runCatching {
            fragment.roomManager.mySeat?.run {
                when (fragment.roomManager.mySeatType) {
                    1 -> {
                        fragment.roomManager.setSeatSpeaking(1)
                    }
                    2 -> {
                        fragment.roomManager.setSeatSpeaking(2)
                    }
                }
            }
        }
    }
}
