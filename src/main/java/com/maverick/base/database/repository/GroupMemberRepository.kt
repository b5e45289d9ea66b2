/*
 * Removes group member rows, either for one group id or for a list of group ids. Each removal runs
 * on the IO dispatcher.
 */
package com.maverick.base.database.repository

import com.maverick.base.database.base.BaseRepository
import com.maverick.base.database.dao.GroupMemberDao
import com.maverick.base.database.entity.GroupMember
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GroupMemberRepository(
    dao: GroupMemberDao
) : BaseRepository<GroupMember, GroupMemberDao>(dao) {

    init {
        dao.observeMembers()
    }

    suspend fun deleteGroupMembersByGroupId(groupId: String) {
        withContext(Dispatchers.IO) {
            dao.removeByGroupId(groupId)
        }
    }

    /**
     * Passes the list to removeByGroupIds as given; there is no filtering or empty check here.
     */
    suspend fun deleteGroupMembersInUidGroupIds(uidGroupIds: List<String>) {
        withContext(Dispatchers.IO) {
            dao.removeByGroupIds(uidGroupIds)
        }
    }
}
