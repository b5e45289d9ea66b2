/*
 * Selects the feeds whose feedId equals the feedId of the captured delete event. Every other feed
 * fails the test.
 */
package com.maverick.memory.manager

import com.maverick.base.event.FeedDeleteEvent
import com.maverick.base.proto.LobbyProto
import java.util.function.Predicate

class FeedDeletePredicate(val event: FeedDeleteEvent) : Predicate<LobbyProto.FeedPB> {
    override fun test(f: LobbyProto.FeedPB): Boolean {
        return f.feedId == event.feedId
    }

}
