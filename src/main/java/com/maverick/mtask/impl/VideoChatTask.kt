/*
 * Video chat task of type code 1018 that takes its sign from the param's media-task sign and
 * prepares through preparePeek. It sends by building an MQTT request from mParam and publishing it
 * directly, without the base sendMsg.
 */
package com.maverick.mtask.impl

import com.maverick.base.database.entity.Chat
import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.VideoChatParam
import app.chat.FailureRequest

class VideoChatTask<T : VideoChatParam> : BaseChatTask<VideoChatParam>() {
    override fun getType(): Int = 1018
    /**
     * Throws a NullPointerException if param has not been set.
     */
    override fun getSign(): String {
        return param!!.buildSignForMediaTask()
    }

    override fun prepare(uploadMediaThumb: Boolean): FailureRequest? {
        return preparePeek(uploadMediaThumb)
    }

    override fun onPeekFinish(filePath: String?) {
        super.onPeekFinish(filePath)
    }

    override fun processChat(chat: Chat) {
        super.processChat(chat)
    }

    /**
     * If mParam is null, mqttRequest becomes null before mqttPublish runs; the fixed result 2 is
     * returned either way.
     */
    override fun sendMsg(): Int {
        mqttRequest = mParam?.toMqttRequest()
        mqttPublish()
        return 2;
    }


    override fun onSuccess(result: Int) {
        super.onSuccess(result)
    }

    override fun deserializeParam(json: String): VideoChatParam? {
        return try {
            JsonUtils.fromJson(json, VideoChatParam::class.java)
        } catch (ignored: Throwable) {
            null
        }
    }

}
