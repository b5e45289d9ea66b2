/*
 * Chat task of type 1017 for image messages. It signs and prepares like GroupPhotoShareTask, but
 * keeps the base start, chat-processing, success and failure behaviour. It does not override retry
 * or visibility.
 */
package com.maverick.mtask.impl

import com.maverick.base.database.entity.Chat
import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.ImageChatParam
import app.chat.FailureRequest

class ImageChatTask<T : ImageChatParam?> : BaseChatTask<ImageChatParam?>() {

    override fun getType() = 1017

    override fun getSign(): String {
        return param!!.buildSignForMediaTask()
    }

    override fun prepare(noRequestNewSign: Boolean): FailureRequest? {
        return preparePeek(noRequestNewSign)
    }

    override fun onPeekFinish(filePath: String?) {
        super.onPeekFinish(filePath)
    }

    /**
     * Widens processChat to public while only delegating to the base.
     */
    public override fun processChat(chat: Chat) {
        super.processChat(chat)
    }

    override fun onSuccess(responseCode: Int) {
        super.onSuccess(responseCode)
    }

    /**
     * Builds the MQTT request from the parameter, publishes it, and returns 2 regardless of the
     * outcome.
     */
    override fun sendMsg(): Int {
        mqttRequest = mParam?.toMqttRequest()
        mqttPublish()
        return 2
    }

    override fun deserializeParam(paramJson: String): ImageChatParam? {
        return runCatching { JsonUtils.fromJson(paramJson, ImageChatParam::class.java) }.getOrNull()
    }
}
