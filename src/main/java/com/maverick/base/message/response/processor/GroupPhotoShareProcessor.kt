/*
 * Handles the result of an image moderation check for a shared group photo by converting the
 * response to a chat model and posting it on RxBus with its moderation status.
 */
package com.maverick.base.message.response.processor

import app.event.RoomPhotoCheckingResultEvent
import mapper.toChat
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

/**
 * 审核图片 结果 消息处理
 */
class GroupPhotoShareProcessor(response: LobbyProto.MQTTResponse) : ResponseProcessor(response) {

    override suspend fun process2(topic : String) {
        LogUtil.info("GroupPhotoShareProcessor","process()" +"  chat = ${response.chat}")
        val lastMessage = response.toChat()
        // When the converted message has no media info, the status falls back to 0, so the event
        // always carries a number even for a message without an image.
        val moderationStatus = lastMessage.mediaInfo?.moderationStatus ?: 0
        LogUtil.info("GroupPhotoShareProcessor","process()" +"  moderationStatus = ${moderationStatus} && url = ${lastMessage.mediaInfo?.image ?: ""}")
        RxBus.getInstance().post(RoomPhotoCheckingResultEvent(moderationStatus,lastMessage))
    }

}
