package app.group.rooms

import app.event.HomeUserLeaveGroupRoom
import io.reactivex.functions.Consumer as Consumer2

/**
 * Errors are swallowed so one malformed event cannot stop later ones.
 */
object GroupLeftHandler : Consumer2<Any> {
    override fun accept(o: Any) {
        runCatching { OfflineGroupRoomsManager.addGroupIfMissing(o as HomeUserLeaveGroupRoom) }
    }
}
