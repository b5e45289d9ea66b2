/*
 * Forwards each feed-delete event to MemoryDataManager and discards any exception that the update
 * throws.
 */
package com.maverick.memory.manager

import com.maverick.base.event.FeedDeleteEvent
import io.reactivex.functions.Consumer

object FeedDeleteEventHandler : Consumer<FeedDeleteEvent> {
    override fun accept(t: FeedDeleteEvent) {
        runCatching {
            MemoryDataManager.onFeedDeleted(t)
        }
    }

}
