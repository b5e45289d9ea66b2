package com.maverick.common.group.manager

import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.GroupAdmin
import com.maverick.base.database.repository.GroupAdminRepository
import kotlinx.coroutines.CoroutineScope
import com.maverick.base.util.AppContextHolder
import java.util.concurrent.ConcurrentHashMap

/**
 * Rebuilds both in-memory indexes from the database and sets the shared repository. It returns
 * null when the admin query gives null, and Unit otherwise.
 */
class GroupAdminManagerInitDataFromDBClosure2 : suspend (CoroutineScope) -> Unit? {

    override suspend fun invoke(scope: CoroutineScope): Unit? {
        val repository = GroupAdminRepository(
            AppRoomDatabase.getInstance(
                AppContextHolder.getContext()
            ).groupAdminDao()
        )
        GroupAdminManager.repository = repository
        // All rows are read once; each group's admins are then picked out of them.
        val allAdmins = repository.dao.loadAdmins() ?: return null
        val ids = allAdmins.distinctBy { it.groupId }
        // Blank group ids and blank uids are skipped. Groups with no usable admins get no map
        // entry at all, so isAdmin returns false for them.
        ids.filter { it.groupId.isNullOrBlank().not() }
            .forEach {
                val currentGroupAdmins = allAdmins.filter { admin -> admin.groupId == it.groupId }
                if (!currentGroupAdmins.isNullOrEmpty()) {
                    val managerMap = ConcurrentHashMap<String, GroupAdmin>()
                    currentGroupAdmins.forEach { currentGroupAdmin ->
                        if (currentGroupAdmin.uid.isNullOrBlank().not()) {
                            managerMap[currentGroupAdmin.uid] = currentGroupAdmin
                            // Rows are loaded group by group, so for a uid in several groups,
                            // adminsByUid ends up holding whichever row was loaded last.
                            GroupAdminManager.adminsByUid[currentGroupAdmin.uid] = currentGroupAdmin
                        }
                    }
                    if (managerMap.size > 0) {
                        GroupAdminManager.groupAdminsByGroup[it.groupId] = managerMap
                    }
                }
            }
        return Unit
    }
}
