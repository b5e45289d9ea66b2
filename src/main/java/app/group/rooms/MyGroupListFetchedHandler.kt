/*
 * Forwards each MyGroupListFetchedEvent to OfflineGroupRoomsManager.onMyGroupListFetched,
 * swallowing any cast or call failure.
 */
package app.group.rooms

import com.maverick.base.event.group.MyGroupListFetchedEvent
import io.reactivex.functions.Consumer

object MyGroupListFetchedHandler : Consumer<Any> {
    override fun accept(o: Any) {
        runCatching { OfflineGroupRoomsManager.onMyGroupListFetched(o as MyGroupListFetchedEvent) }
    }
}
