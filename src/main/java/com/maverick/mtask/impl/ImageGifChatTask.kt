/*
 * Runs an image chat task whose param is an ImageGifChatParam. sendMsg publishes the param's MQTT
 * request, getSign uses the param's media sign, and prepare goes through preparePeek.
 * onPeekFinish, onSuccess and processChat only forward to BaseChatTask.
 */
package com.maverick.mtask.impl

import com.maverick.base.database.entity.Chat
import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.ImageChatParam
import com.maverick.mtask.param.ImageGifChatParam
import app.chat.FailureRequest

class ImageGifChatTask<T : ImageChatParam> : BaseChatTask<ImageGifChatParam>() {
    override fun getType(): Int {
        return 1019
    }

    override fun sendMsg(): Int {
        // A null mParam leaves mqttRequest null through the safe call, but mqttPublish still runs
        // and 2 is still returned.
        mqttRequest = mParam?.toMqttRequest()
        mqttPublish()
        return 2
    }

    override fun getSign(): String {
        // The !! throws NullPointerException if param is still null here.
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

    override fun deserializeParam(json: String): ImageGifChatParam? {
        return runCatching { JsonUtils.fromJson(json, ImageGifChatParam::class.java) }.getOrNull()
    }
}
