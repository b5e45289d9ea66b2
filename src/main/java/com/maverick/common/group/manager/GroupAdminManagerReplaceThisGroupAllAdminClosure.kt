/*
 * Replaces one group's stored admins inside a coroutine; the scope argument goes unused.
 */
package com.maverick.common.group.manager

import com.maverick.base.database.entity.GroupAdmin
import kotlinx.coroutines.CoroutineScope

class GroupAdminManagerReplaceThisGroupAllAdminClosure(
    private val groupId: String,
    private val newAllAdmin: List<GroupAdmin>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Delete first, so the inserted list becomes the group's complete admin set.
        GroupAdminManager.repository?.deleteGroupAdminsByGroupId(groupId)
        GroupAdminManager.repository?.insertOrUpdateAll(newAllAdmin)
    }
}
