package app.group.rooms

import com.maverick.base.event.group.MyGroupListFetchedEvent
import functions.Consumer2

/**
 * Errors are swallowed; a failed update leaves the cached list unchanged.
 */
object MyGroupListFetchedHandler : Consumer2 {
    override fun accept(o: Any) {
        runCatching { OfflineGroupRoomsManager.onMyGroupListFetched(o as MyGroupListFetchedEvent) }
    }
}
