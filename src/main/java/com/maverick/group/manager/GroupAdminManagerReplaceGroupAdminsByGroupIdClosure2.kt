/*
 * Suspending block that resets one group's admins: it deletes the records for the captured group
 * id, then upserts newAdmins.
 */
package com.maverick.group.manager

import com.maverick.base.database.entity.GroupAdmin
import kotlinx.coroutines.CoroutineScope

internal class GroupAdminManagerReplaceGroupAdminsByGroupIdClosure2(
    private val groupId: String,
    private val newAdmins: List<GroupAdmin>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        GroupAdminManager.getRepository()?.deleteGroupAdminsByGroupId(groupId)
        // getRepository() is called again here, so each step skips on its own if it returns null.
        GroupAdminManager.getRepository()?.insertOrUpdateAll(newAdmins)
    }
}
