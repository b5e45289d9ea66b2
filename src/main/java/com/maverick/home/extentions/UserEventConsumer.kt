package com.maverick.home.extentions

import com.maverick.common.home.CatchUpCallListEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

/**
 * The catch-up call list was loaded: which friends take daily calls decides the call rows and
 * counts, so the list is rebuilt.
 */
class UserEventConsumer(private val fragment: HomeFragment) : Consumer<CatchUpCallListEvent> {
    override fun accept(event: CatchUpCallListEvent) {
        fragment.refreshFriendPlayingList(true)
    }
}
