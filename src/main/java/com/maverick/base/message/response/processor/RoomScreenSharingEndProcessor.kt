/*
 * Announces that room screen sharing has ended by posting a RoomScreenSharingEnd data object with
 * the topic and the response. It logs under the RoomMediaSyncProcessor tag.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

class RoomScreenSharingEndProcessor(response: LobbyProto.MQTTResponse):ResponseProcessor(response) {
    override suspend fun process2(topic: String) {
        LogUtil.info("RoomMediaSyncProcessor","收到 ："+response.chat.type)
        RxBus.getInstance().post(RoomScreenSharingEnd(topic!!,response))
    }

}
