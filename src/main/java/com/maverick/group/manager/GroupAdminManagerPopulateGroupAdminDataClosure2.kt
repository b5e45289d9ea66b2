/*
 * Rebuilds GroupAdminManager.adminsByGroupId from the DAO: it empties the cache, then files each
 * loaded admin with a non-blank group id under its group, keyed by uid.
 */
package com.maverick.group.manager

import com.maverick.base.util.LogUtil
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope

internal class GroupAdminManagerPopulateGroupAdminDataClosure2 : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Clearing first means a null repository or DAO leaves the cache empty rather than stale.
        GroupAdminManager.adminsByGroupId.clear()

        GroupAdminManager.getRepository()?.dao?.loadAdmins()
            ?.filter { !it.groupId.isNullOrBlank() }
            ?.forEach { admin ->
                val groupId = admin.groupId

                // Thread-safe map per group using ConcurrentHashMap
                val groupAdmins = GroupAdminManager.adminsByGroupId.getOrPut(groupId) {
                    ConcurrentHashMap()
                }

                // A repeated uid within one group keeps only the admin loaded last.
                groupAdmins[admin.uid] = admin
            }

        // Logs the number of groups, not admins.
        LogUtil.debugWithTag(
            "GroupAdminManager",
            "adminsCache size = ${GroupAdminManager.adminsByGroupId.size}"
        )
    }
}
