/*
 * Suspending block that writes the captured admins through the shared repository's
 * insertOrUpdateAll when invoked in a coroutine.
 */
package com.maverick.group.manager

import com.maverick.base.database.entity.GroupAdmin
import kotlinx.coroutines.CoroutineScope

internal class GroupAdminManagerOnMyselfAcceptToJoinGroupClosure(
    private val newAdmins: List<GroupAdmin>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The safe call turns this into a no-op without a repository.
        GroupAdminManager.getRepository()?.insertOrUpdateAll(newAdmins)
    }
}
