/*
 * A suspendable action that swaps a group's stored members for a new list through the shared
 * repository.
 */
package com.maverick.group.manager

import com.maverick.base.database.entity.GroupMember
import kotlinx.coroutines.CoroutineScope

internal class GroupMemberManagerReplaceGroupMembersByGroupIdClosure(
    private val groupId: String,
    private val members: List<GroupMember>
) : suspend (CoroutineScope) -> Unit {

    // Drops the group's stored members, then stores the given ones.
    override suspend fun invoke(scope: CoroutineScope) {
        // Deleting first keeps members missing from the new list from lingering; each call is
        // skipped if the repository is null when it runs.
        GroupMemberManager.groupMemberRepository?.deleteGroupMembersByGroupId(groupId)
        GroupMemberManager.groupMemberRepository?.insertOrUpdateAll(members)
    }
}
