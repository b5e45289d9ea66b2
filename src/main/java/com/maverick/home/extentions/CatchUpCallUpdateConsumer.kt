package com.maverick.home.extentions

import com.maverick.common.home.CatchUpCallUpdateEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

/**
 * A friend's catch-up call was switched on or off: the list is rebuilt with the new state.
 */
class CatchUpCallUpdateConsumer(private val fragment: HomeFragment) : Consumer<CatchUpCallUpdateEvent> {
    override fun accept(event: CatchUpCallUpdateEvent) {
        fragment.refreshFriendPlayingList(true)
    }
}
