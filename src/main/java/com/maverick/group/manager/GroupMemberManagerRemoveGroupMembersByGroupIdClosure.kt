/*
 * A suspendable action, run with a coroutine scope, that deletes stored group members matching the
 * given uidGroupIds.
 */
package com.maverick.group.manager

import kotlinx.coroutines.CoroutineScope

internal class GroupMemberManagerRemoveGroupMembersByGroupIdClosure(
    private val uidGroupIds: List<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Does nothing when the shared repository is null.
        GroupMemberManager.groupMemberRepository?.deleteGroupMembersInUidGroupIds(uidGroupIds)
    }
}
