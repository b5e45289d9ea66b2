/*
 * Decides whether a game invitation should show as a global popup. It compares the invitation's
 * room id with the room the user is in now, and posts GlobalShowPopEvent only when the two differ.
 */
package com.maverick.base.message.response.processor

import android.text.TextUtils
import app.event.GlobalShowPopEvent
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

class InviteUserGameProcessor(response: LobbyProto.MQTTResponse):ResponseProcessor(response) {
    override suspend fun process2(topic: String) {
        // When there is no current room, the id becomes empty, and the check below then counts it
        // as a different room.
        val roomId = RoomModule.service.currentRoom?.roomId?:""

        var theSameRoom = false
        val room = response.chat?.room
        // Both ids must be non-empty and equal. For example, a current "a" with an invite for "a"
        // suppresses the popup, while a missing chat room shows it.
        if (room != null
                && !TextUtils.isEmpty(room.roomId)
                && !TextUtils.isEmpty(roomId)
                && roomId == room.roomId) {
            theSameRoom = true
        }

        if(!theSameRoom) {
            LogUtil.info("InviteUserGameProcessor", "process()---  send GlobalShowPopEvent")
            RxBus.getInstance().post(GlobalShowPopEvent(response))
        }else{
            LogUtil.info("InviteUserGameProcessor", "process()---  theSameRoom do nothing")
        }

    }
}
