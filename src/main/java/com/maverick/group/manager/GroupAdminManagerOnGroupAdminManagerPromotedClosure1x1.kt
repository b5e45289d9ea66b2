/*
 * Suspending block that upserts the captured admin list through GroupAdminManager's repository
 * when run in a coroutine scope.
 */
package com.maverick.group.manager

import com.maverick.base.database.entity.GroupAdmin
import kotlinx.coroutines.CoroutineScope

internal class GroupAdminManagerOnGroupAdminManagerPromotedClosure1x1(
    private val newAdmins: List<GroupAdmin>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Does nothing when getRepository() returns null.
        GroupAdminManager.getRepository()?.insertOrUpdateAll(newAdmins)
    }
}
