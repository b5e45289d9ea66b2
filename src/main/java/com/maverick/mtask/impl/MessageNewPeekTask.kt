/*
 * Runs a peek message task on MessageNewPeekParam with four media parts, front and rear video plus
 * front and rear cover, each signed separately by the param. sendMsg publishes the param's MQTT
 * request and returns 2. prepare goes through prepareNewPeek, and onPeekFinish is left empty.
 */
package com.maverick.mtask.impl

import com.maverick.base.database.entity.Chat
import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.MessageNewPeekParam
import app.chat.FailureRequest

class MessageNewPeekTask<T : MessageNewPeekParam> : BaseChatTask<MessageNewPeekParam>() {
    override fun getType(): Int {
        return 1030
    }

    override fun sendMsg(): Int {
        mqttRequest = mParam?.toMqttRequest()
        mqttPublish()
        return 2
    }

    override fun getSign(): String {
        // The general sign is the rear video sign, so getSign and getRearVideoSign return the same
        // value.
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
     * Because the body is empty, the base onPeekFinish is not called for this task.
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

    override fun deserializeParam(json: String): MessageNewPeekParam? {
        return runCatching { JsonUtils.fromJson(json, MessageNewPeekParam::class.java) }.getOrNull()
    }
}
