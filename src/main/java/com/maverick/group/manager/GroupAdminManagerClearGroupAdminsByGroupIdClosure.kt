/*
 * Suspending block that asks GroupAdminManager's repository to delete the admin records for the
 * captured group id.
 */
package com.maverick.group.manager

import kotlinx.coroutines.CoroutineScope

internal class GroupAdminManagerClearGroupAdminsByGroupIdClosure(
    private val groupId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Skipped silently if no repository exists.
        GroupAdminManager.getRepository()?.deleteGroupAdminsByGroupId(groupId)
    }
}
