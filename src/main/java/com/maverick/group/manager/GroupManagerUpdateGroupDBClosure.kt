package com.maverick.group.manager

import com.maverick.base.database.entity.Group
import kotlinx.coroutines.CoroutineScope

/**
 * Writes the group to the database; nothing is written while no user repository is open.
 */
internal class GroupManagerUpdateGroupDBClosure(
    private val group: Group
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        GroupManager.repository?.insertOrUpdate(group)
    }
}
