/*
 * Handles an MQTT notice that users joined a group. It parses the chat, queues it for storage on
 * the group database scope, passes group and chat to the group service, adds the joined users as
 * members and posts a GroupJoinEvent.
 */
package com.maverick.base.message.response.processor

import app.chat.toGroupDefault
import app.event.GroupJoinEvent
import app.mapper.ProtoMapper
import com.maverick.base.manager.chat.GroupCacheManager
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager

class GroupUserJoinedProcessor(response: LobbyProto.MQTTResponse) :
    CommonChatProcessor(response) {

    override suspend fun process2(message: String) {
        LogUtil.info("MqttProcessor", "收到 GroupUserJoinedProcessor ：$response")
        // Fills chatParsed first; the member lookup and the group service calls below
        // read it.
        parseChat()

        val uid = UserManager.currentUser().uid
        // Null when the member list is null or no member has the current uid, which makes the
        // event's last flag false.
        val mySelfMember = chatParsed.members?.firstOrNull { it.user.uid == uid }

        // 入群
        GroupCacheManager.launchDbScope({
            persistChat()
        })

        val group = response.chat.group.toGroupDefault()


        val groupInfoUpdated = chatParsed.members?.mapNotNull {
                member_ -> member_.user
        }?.filter { !it.uid.isNullOrBlank() }?.map {
            ProtoMapper.toUserWithFlag(it)
        } ?: listOf()
        GroupModule.service
            .onMqttGroupUserJoined(
                chatParsed.roomId, group, chatParsed, response.chat
            )

        GroupModule.service.addGroupMembersByGroupId(group.groupId, groupInfoUpdated)
        RxBus.instance.post(GroupJoinEvent(
                group.groupId,
                chatParsed.fromUser,
            mySelfMember?.user?.uid.isNullOrEmpty().not()))
    }


}
