package com.maverick.home.extentions

import com.maverick.base.event.PushToPokerUserEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

/**
 * A poke notification was tapped: the poker is poked back.
 */
class PushToPokerConsumer(private val fragment: HomeFragment) : Consumer<PushToPokerUserEvent> {
    override fun accept(event: PushToPokerUserEvent) {
        if (event.userId.isBlank()) return
        fragment.viewActionManager.onPokeUser(event.userId, "push")
    }
}
