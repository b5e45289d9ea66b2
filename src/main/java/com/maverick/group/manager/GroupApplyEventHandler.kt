/*
 * Handles a group-apply event by copying the reported apply count onto the matching cached group,
 * flagging that someone applied, and pushing the change through GroupManager.updateGroupCache.
 */
package com.maverick.group.manager

import app.event.GroupApplyEvent
import io.reactivex.functions.Consumer

internal class GroupApplyEventHandler(private val groupManager: GroupManager) : Consumer<GroupApplyEvent> {
    override fun accept(event: GroupApplyEvent) {
        with(event.groupPB) {
            if (groupManager.isValidGroupId(this.groupId)) {
                // A group that is not already in groupsCache is skipped, so no new cache entry is
                // created from the event.
                GroupManager.groupsCache[this.groupId]?.let {
                    it.applyCount = this.applyCount
                    it.someOneApply = true
                    GroupManager.updateGroupCache(it, updateType = 22)
                }
            }
        }
    }
}
