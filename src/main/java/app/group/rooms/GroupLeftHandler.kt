package app.group.rooms

import app.event.HomeUserLeaveGroupRoom
import functions.Consumer2

/**
 * Errors are swallowed so one malformed event cannot stop later ones.
 */
object GroupLeftHandler : Consumer2 {
    override fun accept(o: Any) {
        runCatching { OfflineGroupRoomsManager.addGroupIfMissing(o as HomeUserLeaveGroupRoom) }
    }
}
