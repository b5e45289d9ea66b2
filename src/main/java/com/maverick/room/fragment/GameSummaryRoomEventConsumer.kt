package com.maverick.room.fragment

import com.maverick.base.kotlin_ext.popBackStack
import io.reactivex.functions.Consumer

/**
 * Closes the game summary once a room is entered.
 */
class RoomEventConsumer(private val fragment: GameSummaryFragment) : Consumer<Any> {
    override fun accept(t: Any) {
        fragment.popBackStack()
    }
}
