/*
 * Passes each HomeUserLeaveGroupRoom event to OfflineGroupRoomsManager.addGroupIfMissing,
 * swallowing any cast or call failure.
 */
package app.group.rooms

import app.event.HomeUserLeaveGroupRoom
import io.reactivex.functions.Consumer

object GroupLeftHandler : Consumer<Any> {
    override fun accept(o: Any) {
        runCatching { OfflineGroupRoomsManager.addGroupIfMissing(o as HomeUserLeaveGroupRoom) }
    }
}
