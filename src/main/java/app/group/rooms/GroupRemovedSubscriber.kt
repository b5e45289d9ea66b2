/*
 * Removes from the shared cache every group matched by a GroupIdEqualsEventFilter built from a
 * HomeUserJoinGroupRoom event, and posts the list change only when at least one group was removed.
 */
package app.group.rooms

import app.event.HomeUserJoinGroupRoom
import com.maverick.base.kotlin_ext.NoneState
import com.maverick.base.kotlin_ext.Present
import io.reactivex.functions.Consumer

object GroupRemovedSubscriber : Consumer<Any> {
    override fun accept(event: Any) {
        val groupEvent = event as HomeUserJoinGroupRoom
        // Exceptions, including a failed cast, are caught here and not rethrown.
        runCatching {
            val removed = OfflineGroupRoomsManager.cachedGroups.removeIf(GroupIdEqualsEventFilter(groupEvent))
            when {
                removed -> {
                    OfflineGroupRoomsManager.notifyGroupsChanged()
                    Present(Unit)
                }
                else -> {
                    NoneState
                }
            }
        }
    }
}
