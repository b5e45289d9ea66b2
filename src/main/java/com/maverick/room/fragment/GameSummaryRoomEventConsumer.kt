package com.maverick.room.fragment

import com.maverick.base.kotlin_ext.popBackStack
import io.reactivex.functions.Consumer as Consumer2

/**
 * Closes the game summary once a room is entered.
 */
class RoomEventConsumer(private val fragment: GameSummaryFragment) : Consumer2<Any> {
    override fun accept(t: Any) {
        fragment.popBackStack()
    }
}
