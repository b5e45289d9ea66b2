/*
 * Suspending block that passes the captured uidGroupIds to the repository's
 * deleteGroupAdminsInUidGroupIds.
 */
package com.maverick.group.manager

import kotlinx.coroutines.CoroutineScope

internal class GroupAdminManagerOnGroupAdminManagerDemotedClosure1x1(
    private val uidGroupIds: List<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The safe call makes this a no-op when getRepository() returns null.
        GroupAdminManager.getRepository()?.deleteGroupAdminsInUidGroupIds(uidGroupIds)
    }
}
