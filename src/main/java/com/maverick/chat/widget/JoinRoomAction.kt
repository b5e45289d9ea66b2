/*
 * Chooses how the join button enters a room by checking in order: join the friend's room, else
 * join a started catch-up room as a party, else post a ChatRoomJoinEvent with a lock flag to
 * RxBus.
 */
package com.maverick.chat.widget

import com.maverick.base.event.group.ChatRoomJoinEvent
import com.maverick.base.modules.HomeModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus

class JoinRoomAction(private val header: ViewChatRoomUserHeader) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (header.isFriendInRoom()) {
            header.joinRoom()
        } else if (header.isCatchUpRoomStart()) {
            // The party id is the room id with a prefix, e.g. room id 42 gives catchup_42.
            header.join1on1Party("catchup_${header.viewModel.chatIdInfo.roomId}")
        } else {
            // Missing room or user data falls back to default protobuf instances, so isRoomLocked
            // never receives null.
            val islocked = HomeModule.getService()
                .isRoomLocked(
                    header.getData()?.roomPB ?: LobbyProto.RoomPB.getDefaultInstance(),
                    header.getData()?.userPB ?: LobbyProto.UserPB.getDefaultInstance()
                )
            RxBus.getInstance().also { it.subject.onNext(ChatRoomJoinEvent(header.viewModel.chatIdInfo.roomId, islocked)) }
        }
    }
}
