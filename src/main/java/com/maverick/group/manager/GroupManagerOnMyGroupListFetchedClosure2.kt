package com.maverick.group.manager

import app.chat.toGroupDefault
import com.maverick.base.database.entity.Group
import com.maverick.base.event.group.MyGroupListFetchedEvent
import com.maverick.base.proto.LobbyProto.GroupPB
import com.maverick.base.thirdparty.RxBus
import kotlinx.coroutines.CoroutineScope

/**
 * Takes the user's group list fetched from the server: groups no longer in it leave the cache,
 * each listed group is cached with its admins, and the list is announced. A null list (no body)
 * changes nothing and gives an empty result.
 */
internal class GroupManagerOnMyGroupListFetchedClosure2(
    private val list: List<GroupPB>?
) : suspend (CoroutineScope) -> List<Group> {

    override suspend fun invoke(scope: CoroutineScope): List<Group> {
        val groupPBs = list ?: return emptyList()
        GroupManager.removeGroupsNotExist(groupPBs)
        val groups = groupPBs.filter { GroupManager.isValidGroupId(it.groupId) }.map { groupPB ->
            val group = toGroupDefault(groupPB)
            // Written straight to the cache; the caller saves the whole list to the database.
            GroupManager.groupsCache[group.groupId] = group
            GroupManager.updateGroupAdmins(groupPB)
            group
        }
        RxBus.getInstance().post(MyGroupListFetchedEvent(groupPBs))
        return groups
    }
}
