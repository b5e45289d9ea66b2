package com.maverick.home.extentions

import com.maverick.base.event.PokeEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

class PokeEventConsumer(
    private val fragment: HomeFragment
) : Consumer<PokeEvent> {
    /**
     * A null event throws at the !! before onPokeUser runs.
     */
    override fun accept(event: PokeEvent?) {
        fragment.run {
            viewActionManager.onPokeUser(event!!.userId, event.ampFrom)
        }
    }
}
