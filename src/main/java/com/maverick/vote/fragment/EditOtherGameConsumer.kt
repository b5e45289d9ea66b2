package com.maverick.vote.fragment

import com.maverick.base.event.EditOtherGameEvent
import io.reactivex.functions.Consumer

/** Puts the game typed on the edit page into the vote page's other-game row. */
class EditOtherGameConsumer(private val fragment: VoteFragment) : Consumer<EditOtherGameEvent> {
    override fun accept(event: EditOtherGameEvent) {
        fragment.updateOtherGameItem(event.game)
    }
}
