/*
 * Runs a peek message task of type 1027 on MessagePeekParam, built the same way as
 * MessageNewPeekTask. It has four separate signs for the front and rear video and cover, an MQTT
 * publish in sendMsg that returns 2, and preparation through prepareNewPeek rather than
 * preparePeek.
 */
package com.maverick.mtask.impl

import com.maverick.base.database.entity.Chat
import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.MessagePeekParam
import app.chat.FailureRequest

class MessagePeekTask<T : MessagePeekParam> : BaseChatTask<MessagePeekParam>() {
    override fun getType(): Int {
        return 1027
    }

    override fun sendMsg(): Int {
        mqttRequest = mParam?.toMqttRequest()
        mqttPublish()
        return 2
    }

    override fun getSign(): String {
        // getSign reuses the rear video sign, so it matches getRearVideoSign.
        return param!!.buildRearVideoSignForMediaTask()
    }

    override fun getFrontVideoSign(): String {
        return param!!.buildFrontVideoSignForMediaTask()
    }

    override fun getFrontCoverSign(): String {
        return param!!.buildFrontCoverSignForMediaTask()
    }

    override fun getRearVideoSign(): String {
        return param!!.buildRearVideoSignForMediaTask()
    }

    override fun getRearCoverSign(): String {
        return param!!.buildRearCoverSignForMediaTask()
    }

    /**
     * Left empty, so nothing from BaseChatTask runs when the peek finishes.
     */
    override fun onPeekFinish(peek: String?) {}

    override fun onSuccess(code: Int) {
        super.onSuccess(code)
    }

    override fun prepare(force: Boolean): FailureRequest? {
        return prepareNewPeek(force)
    }

    override fun processChat(chat: Chat) {
        super.processChat(chat)
    }

    override fun deserializeParam(json: String): MessagePeekParam? {
        return runCatching { JsonUtils.fromJson(json, MessagePeekParam::class.java) }.getOrNull()
    }
}
