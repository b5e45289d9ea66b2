/*
 * Posts an UpdateRoomBackgroundEvent with the room's background, its room id and the MQTT topic
 * when the response carries both a chat and a room; otherwise it logs which of the two was null.
 */
package com.maverick.base.message.response.processor

import app.event.UpdateRoomBackgroundEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

/**
 * 主要处理 房间 背景更新 消息
 */

class RoomBgUpdateProcessor(response: LobbyProto.MQTTResponse) : ResponseProcessor(response) {
    override suspend fun process2(topic : String) {
        LogUtil.info("RoomBgUpdateProcessor","process()---   come in")
        // apply returns its non-null receiver, so each elvis fallback runs only when chat or room
        // is itself null.
        response.chat?.apply {
            room?.apply {
                LogUtil.info("RoomBgUpdateProcessor","process()---   room.background = ${room.background}" + "  &&  room.roomId = ${room.roomId}" )
                RxBus.getInstance().post(UpdateRoomBackgroundEvent(1,background,roomId,topic))
                return
            }?:let {
                LogUtil.info("RoomBgUpdateProcessor","process()---   room = null")
            }
            return
        }?:let {
            LogUtil.info("RoomBgUpdateProcessor","process()---   chat = null")
        }
    }

}
