/*
 * For update type 18 with applyCount zero, replaces the cached group with a fresh
 * GroupModule.service lookup, appended at the end, then posts the change.
 */
package app.group.rooms

import com.maverick.base.event.group.GroupInfoUpdateEvent
import com.maverick.base.modules.GroupModule
import io.reactivex.functions.Consumer

object GroupUpdateSubscriber : Consumer<Any> {
    override fun accept(event: Any) {
        val groupEvent = event as GroupInfoUpdateEvent
        // A failing lookup leaves the old entry removed and skips the notice.
        runCatching {
            if (groupEvent.updateType == 18 && groupEvent.group.applyCount == 0) {
                OfflineGroupRoomsManager.cachedGroups.removeIf(
                    GroupEventMatchPredicate(
                        groupEvent
                    )
                )
                OfflineGroupRoomsManager.cachedGroups.add(GroupModule.service.getGroupById(groupEvent.group.groupId))
                OfflineGroupRoomsManager.notifyGroupsChanged()
            }
        }
    }
}
