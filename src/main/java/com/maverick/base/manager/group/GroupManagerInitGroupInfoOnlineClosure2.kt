/*
 * Fetches the active group list from the server and removes local groups it no longer lists. Each
 * listed group is rebuilt from its proto and latest message, takes read state from its cached
 * copy, gets a sort rank, replaces its cache entry and is saved in the background. Returns the
 * groups built so far, empty when the response fails.
 */
package com.maverick.base.manager.group

import app.mapper.ChatMapper
import com.maverick.base.database.entity.Chat
import com.maverick.base.database.entity.Group
import com.maverick.base.event.group.MyGroupListFetchedEvent
import com.maverick.base.kotlin_ext.ioScope
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mapper.BadgeMapper
import com.maverick.base.http.ChatApiProvider

class GroupManagerInitGroupInfoOnlineClosure2 : suspend (CoroutineScope) -> List<Group> {

    override suspend fun invoke(scope: CoroutineScope): List<Group> {
        val groups = ArrayList<Group>()
        return runCatching {
            val response = ChatApiProvider.instance.getGroupActiveList(0)
            // The fetch time is stamped before the success check, so an unsuccessful response
            // still updates it.
            NewMessageLocalUtils.groupListFetchedTime = System.currentTimeMillis()
            if (response.isSuccessful) {
                val groupList: LobbyProto.GroupList? = response.body()
                val protoGroupList = groupList?.groupsList
                if (protoGroupList != null) {
                    // An empty list from the server means every local group is gone
                    if (protoGroupList.isEmpty()) {
                        GroupManager.deleteAllGroupsMeNotIn()
                    } else {
                        GroupManager.deleteGroupsMeNotIn(protoGroupList)
                        RxBus.getDefault().post(MyGroupListFetchedEvent(protoGroupList))
                    }

                    protoGroupList.forEachIndexed { index, protoGroup ->
                        val messagesList = protoGroup.chatMessages
                        var latestMessage: Chat? = null
                        if (messagesList.messagesList.isNotEmpty()) {
                            // The last entry of the message list is taken as the latest message;
                            // with no messages the group is built with null.
                            latestMessage = ChatMapper.fromMqttResponse(messagesList.messagesList[messagesList.messagesList.size - 1])
                        }
                        val group = BadgeMapper.toGroup(
                            protoGroup,
                            latestMessage
                        )
                        val localGroup = GroupManager.groupCache.get(protoGroup.groupId)
                        if (localGroup == null) {
                            // A group absent from the cache is treated as having unread messages.
                            group.hasNewMgs = true
                        } else {
                            // The cached server-read message id is carried onto the new group
                            // before both are compared for new messages.
                            group.msgIdServerRead = localGroup.msgIdServerRead
                            NewMessageLocalUtils.updateHasNewMessage(group, localGroup)
                        }
                        // Rank falls with list position: for three groups, indices 0, 1, 2 get
                        // sort 3, 2, 1.
                        group.sort = protoGroupList.size - index
                        GroupManager.groupCache.put(protoGroup.groupId, group)
                        groups.add(group)
                        GroupManager.updateGroupAdmins(protoGroup)
                    }
                }

            } else {
                GroupManager.log("initGroupInfoOnline()---   GroupList response is not successful code = ${response.code()}")
            }

            if (groups.isNotEmpty()) {
                // The save is launched without waiting, so callers can get the list before it is
                // stored.
                ioScope().launch {
                    GroupManager.repository?.insertOrUpdateAll(groups)
                }
            }
            GroupManager.log("initGroupInfoOnline()---   end  groupList size = ${groups.size}")
            groups
        }.getOrElse { e ->
            GroupManager.log("initGroupInfoOnline()---   exception ==> ${e.message}")
            groups
        }
    }
}
