/*
 * Catch-up call updates make the home fragment redraw its room state; the event's content is
 * ignored.
 */
package com.maverick.home.extentions

import com.maverick.common.home.CatchUpCallUpdateEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

class CatchUpCallRoomStateConsumer(
    private val fragment: HomeFragment
) : Consumer<CatchUpCallUpdateEvent> {
    /**
     * The event may be null and is unused.
     */
    override fun accept(event: CatchUpCallUpdateEvent?) {
        // The fragment is the receiver, so updateRoomState is called on it.
        fragment.run {
            updateRoomState(true)
        }
    }
}
