/*
 * Saves one group through GroupManager's repository; while no repository is set, nothing is
 * written.
 */
package com.maverick.base.manager.group

import com.maverick.base.database.entity.Group
import kotlinx.coroutines.CoroutineScope

class GroupManagerUpdateGroupDBClosure(private val group: Group) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        GroupManager.repository?.insertOrUpdate(group)
    }
}
