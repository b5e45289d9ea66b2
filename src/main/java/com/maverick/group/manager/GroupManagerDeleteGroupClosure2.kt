/*
 * Deletes a group by id from the in-memory cache and, if a repository exists, from storage, then
 * posts a group-info update event with type 17.
 */
package com.maverick.group.manager

import com.maverick.base.database.entity.Group
import com.maverick.base.event.group.GroupInfoUpdateEvent
import com.maverick.base.thirdparty.RxBus
import kotlinx.coroutines.CoroutineScope

internal class GroupManagerDeleteGroupClosure2(
    private val groupId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An uncached id gets a bare placeholder group, so the event is still sent.
        val group = GroupManager.groupsCache.remove(groupId) ?: Group().also { it.groupId = groupId }
        GroupManager.repository?.deleteGroupByGroupId(groupId)
        RxBus.getInstance().bus.onNext(GroupInfoUpdateEvent(group, 17))
    }
}
