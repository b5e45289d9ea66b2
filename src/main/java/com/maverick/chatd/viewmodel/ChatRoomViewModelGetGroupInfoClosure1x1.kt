/*
 * Handles a fetched group by converting the protobuf into a Group entity and publishing it on the
 * view model's groupLiveData. It then broadcasts UpdateGroupMembersEvent for the room's roomId.
 */
package com.maverick.chatd.viewmodel

import app.chat.toGroupDefault
import com.maverick.base.database.entity.Group
import com.maverick.base.event.UpdateGroupMembersEvent
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus

internal class ChatRoomViewModelGetGroupInfoClosure1x1(private val model: ChatRoomViewModel) : (LobbyProto.GroupPB) -> Unit {
    override fun invoke(pb: LobbyProto.GroupPB) {
        val group: Group = pb.toGroupDefault()
        // LiveData.setValue may only be called on the main thread, so other threads use postValue,
        // which delivers the value later.
        if (isMainThread()) {
            model.groupLiveData.value = group
        } else {
            model.groupLiveData.postValue(group)
        }
        // The event is posted right away, even if postValue has not yet delivered the group.
        RxBus.getInstance().post(UpdateGroupMembersEvent(model.chatIdInfo.roomId))
    }
}
