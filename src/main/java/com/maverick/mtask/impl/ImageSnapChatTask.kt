/*
 * Runs an image chat task on ImageSnapChatParam with the same flow as ImageGifChatTask. sendMsg
 * builds and publishes the MQTT request, getSign takes the param's media sign, and prepare uses
 * preparePeek. The remaining overrides only call their super versions.
 */
package com.maverick.mtask.impl

import com.maverick.base.database.entity.Chat
import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.ImageSnapChatParam
import app.chat.FailureRequest

class ImageSnapChatTask<T : ImageSnapChatParam> : BaseChatTask<ImageSnapChatParam>() {
    override fun getType(): Int {
        return 1021
    }

    override fun sendMsg(): Int {
        // When mParam is null, mqttRequest becomes null, yet mqttPublish still runs and the method
        // still returns 2.
        mqttRequest = mParam?.toMqttRequest()
        mqttPublish()
        return 2
    }

    override fun getSign(): String {
        // The !! throws NullPointerException if param is null when the sign is requested.
        return param!!.buildSignForMediaTask()
    }

    override fun onPeekFinish(peek: String?) {
        super.onPeekFinish(peek)
    }

    override fun onSuccess(code: Int) {
        super.onSuccess(code)
    }

    override fun prepare(force: Boolean): FailureRequest? {
        return preparePeek(force)
    }

    override fun processChat(chat: Chat) {
        super.processChat(chat)
    }

    override fun deserializeParam(json: String): ImageSnapChatParam? {
        return runCatching { JsonUtils.fromJson(json, ImageSnapChatParam::class.java) }.getOrNull()
    }
}
