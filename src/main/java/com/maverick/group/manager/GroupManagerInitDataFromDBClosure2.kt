/*
 * Loads every stored group from the repository's DAO, fills the in-memory cache keyed by group id,
 * reports popup-party stats and posts the list as a sticky event, then returns the raw DAO result.
 */
package com.maverick.group.manager

import com.maverick.base.database.entity.Group
import com.maverick.base.event.group.MyGroupDbListFetchedEvent
import com.maverick.base.thirdparty.RxBus
import kotlinx.coroutines.CoroutineScope

internal class GroupManagerInitDataFromDBClosure2 : suspend (CoroutineScope) -> List<Group> {
    override suspend fun invoke(scope: CoroutineScope): List<Group> {
        var groupList = ArrayList<Group>()
        // Without an API token there is no repository, and this throws rather than returning empty.
        val data = GroupManager.getRepository()!!.dao.loadAll()
        for (group in data) {
            // A later row with the same id replaces the earlier cache entry, yet both rows stay in
            // the posted list.
            GroupManager.groupsCache[group.groupId] = group
            groupList.add(group)
        }
        GroupManager.reportPopupPartyStats()
        RxBus.getInstance().postSticky(MyGroupDbListFetchedEvent(groupList))
        return data
    }
}
