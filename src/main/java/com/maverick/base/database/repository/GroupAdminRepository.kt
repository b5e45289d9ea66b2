/*
 * Removes group admin rows, either for one group id or for a list of group ids. Each removal runs
 * on the IO dispatcher.
 */
package com.maverick.base.database.repository

import com.maverick.base.database.base.BaseRepository
import com.maverick.base.database.dao.GroupAdminDao
import com.maverick.base.database.entity.GroupAdmin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GroupAdminRepository(
    dao: GroupAdminDao
) : BaseRepository<GroupAdmin, GroupAdminDao>(dao) {

    init {
        dao.observeAdmins()
    }

    suspend fun deleteGroupAdminsByGroupId(groupId: String) {
        withContext(Dispatchers.IO) {
            dao.removeByGroupId(groupId)
        }
    }

    /**
     * Passes the list to removeByGroupIds as given; there is no filtering or empty check here.
     */
    suspend fun deleteGroupAdminsInUidGroupIds(uidGroupIds: List<String>) {
        withContext(Dispatchers.IO) {
            dao.removeByGroupIds(uidGroupIds)
        }
    }
}
