/*
 * Turns a fetch-groups event into cached group messages. It collects each group's message list
 * keyed by group id, then on the shared database scope caches every group and announces the
 * collected ids.
 */
package com.maverick.base.manager.chat

import com.maverick.base.event.FetchGroupsEvent
import com.maverick.base.event.GroupMessageCacheUpdated
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import io.reactivex.functions.Consumer

object FetchGroupsConsumer : Consumer<FetchGroupsEvent> {
    override fun accept(t: FetchGroupsEvent?) {
        // A LinkedHashMap keeps the event's group order, and a repeated group id keeps its last
        // message list.
        val groupList = LinkedHashMap<String, LobbyProto.MessageList>()
        // A null event throws here, before any database work is scheduled.
        t!!.groupList.groupsList.forEach {
            groupList.put(it.groupId, it.chatMessages)
        }
        GroupCacheManager.launchDbScope({
            groupList.forEach {
                GroupCacheManager.cacheMessages(it.key, it.value)
            }
            // Every collected id is announced, even if its write failed, because cacheMessages
            // swallows failures.
            if (groupList.keys.isNotEmpty()) {
                RxBus.getInstance().subject.onNext(GroupMessageCacheUpdated(groupList.keys))
            }
        })
    }
}
