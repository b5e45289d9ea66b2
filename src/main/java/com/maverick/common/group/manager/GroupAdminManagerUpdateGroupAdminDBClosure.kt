/*
 * Saves one admin row through the repository's insert-or-update inside a coroutine; a null
 * repository makes it do nothing.
 */
package com.maverick.common.group.manager

import com.maverick.base.database.entity.GroupAdmin
import kotlinx.coroutines.CoroutineScope

class GroupAdminManagerUpdateGroupAdminDBClosure(
    private val groupAdmin: GroupAdmin
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        GroupAdminManager.repository?.insertOrUpdate(groupAdmin)
    }
}
