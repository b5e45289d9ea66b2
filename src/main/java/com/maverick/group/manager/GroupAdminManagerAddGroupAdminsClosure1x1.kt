/*
 * Suspending block that hands the captured admins to GroupAdminManager's repository for
 * insertOrUpdateAll.
 */
package com.maverick.group.manager

import com.maverick.base.database.entity.GroupAdmin
import kotlinx.coroutines.CoroutineScope

internal class GroupAdminManagerAddGroupAdminsClosure1x1(
    private val newAdmins: List<GroupAdmin>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Does nothing when getRepository() returns null.
        GroupAdminManager.getRepository()?.insertOrUpdateAll(newAdmins)
    }
}
