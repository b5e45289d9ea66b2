/*
 * Saves a list of admin rows in one insert-or-update call inside a coroutine; nothing runs if the
 * repository is null.
 */
package com.maverick.common.group.manager

import com.maverick.base.database.entity.GroupAdmin
import kotlinx.coroutines.CoroutineScope

class GroupAdminManagerUpdateGroupAdminListDBClosure(
    private val groupAdmin: List<GroupAdmin>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        GroupAdminManager.repository?.insertOrUpdateAll(groupAdmin)
    }
}
