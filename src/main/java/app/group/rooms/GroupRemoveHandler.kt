/*
 * Drops every cached group matching the RoomSeatEvent's groupId from OfflineGroupRoomsManager. It
 * notifies listeners only when removeIf actually removed something, so an unknown group causes no
 * change notice. Failures are swallowed.
 */
package app.group.rooms

import app.event.RoomSeatEvent
import com.maverick.base.kotlin_ext.NoneState
import com.maverick.base.kotlin_ext.Present
import io.reactivex.functions.Consumer

object GroupRemoveHandler : Consumer<Any> {
    override fun accept(o: Any) {
        runCatching {
            if (OfflineGroupRoomsManager.cachedGroups.removeIf(GroupEventIdFilter(o as RoomSeatEvent))) {
                OfflineGroupRoomsManager.notifyGroupsChanged()
                Present(Unit)
            } else {
                NoneState
            }
        }
    }
}
