package com.maverick.base.database.repository

import com.maverick.base.database.entity.GroupAdmin
import kotlinx.coroutines.CoroutineScope

/**
 * Removes the stored admin row whose key is [uidGroupId] (user id followed by group id); Room
 * deletes by primary key, so the other fields do not matter.
 */
class GroupAdminRepositoryDeleteGroupByUidGroupIdClosure2(
    private val repository: GroupAdminRepository,
    private val uidGroupId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repository.delete(GroupAdmin(uidGroupId = uidGroupId))
    }
}
