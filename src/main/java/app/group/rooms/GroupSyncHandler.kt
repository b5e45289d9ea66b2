package app.group.rooms

import app.event.GroupUserLeftEvent
import functions.Consumer2

/**
 * Errors are swallowed so the offline cache listener keeps running.
 */
object GroupSyncHandler : Consumer2 {
    override fun accept(o: Any) {
        runCatching { OfflineGroupRoomsManager.onGroupRoomUserLeft(o as GroupUserLeftEvent) }
    }
}
