/*
 * Loads all stored groups from the local Room database into GroupManager's in-memory cache, keyed
 * by groupId, and returns the loaded list. It first sets the repository on GroupManager so later
 * writes can use it.
 */
package com.maverick.base.manager.group

import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.Group
import com.maverick.base.database.repository.GroupRepository
import com.maverick.base.util.AppContextHolder
import kotlinx.coroutines.CoroutineScope

class GroupManagerInitDataFromDBClosure2 : suspend (CoroutineScope) -> List<Group> {

    override suspend fun invoke(scope: CoroutineScope): List<Group> {
        val appRoomDatabase = AppRoomDatabase.getInstance(AppContextHolder.getContext())
        val groupRepository = GroupRepository(appRoomDatabase.groupDao())
        GroupManager.repository = groupRepository
        val groupList = groupRepository.dao.queryAll()
        for (group in groupList) {
            // A later row with the same groupId overwrites the earlier cache entry.
            GroupManager.groupCache[group.groupId] = group
        }
        return groupList
    }
}
