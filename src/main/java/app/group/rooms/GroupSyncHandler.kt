/*
 * Forwards each GroupUserLeftEvent to OfflineGroupRoomsManager.onGroupRoomUserLeft, swallowing any
 * cast or call failure.
 */
package app.group.rooms

import app.event.GroupUserLeftEvent
import io.reactivex.functions.Consumer

object GroupSyncHandler : Consumer<Any> {
    override fun accept(o: Any) {
        runCatching { OfflineGroupRoomsManager.onGroupRoomUserLeft(o as GroupUserLeftEvent) }
    }
}
