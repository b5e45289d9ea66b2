/*
 * Acts as an RxJava consumer: for each match-game event, it has the fragment's click delegate
 * enter the room for the event's gameId.
 */
package com.maverick.explore.extention

import app.lobby.event.SignCommunityCultureMatchGameEvent
import com.maverick.explore.fragment.ExploreFragment

class ExploreEventForwarder(@JvmField val fragment: ExploreFragment) : io.reactivex.functions.Consumer<SignCommunityCultureMatchGameEvent> {
    override fun accept(event: SignCommunityCultureMatchGameEvent) {
        // requireContext throws if the fragment is not attached to a context.
        fragment.clickDelegate.enterRoom(fragment.requireContext(), event.gameId)
    }
}
