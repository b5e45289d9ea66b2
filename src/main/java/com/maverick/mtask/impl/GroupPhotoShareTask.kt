/*
 * Chat task of type 1020 that shares a group photo over MQTT. It is never retried and is hidden
 * from the user. It signs with the media-task signature, prepares through preparePeek, and
 * silences the start, chat-processing, success and failure hooks. Sending builds the MQTT request
 * from the parameter and publishes it.
 */
package com.maverick.mtask.impl

import com.maverick.base.database.entity.Chat
import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.GroupPhotoShareParam
import app.chat.FailureRequest

class GroupPhotoShareTask<T : GroupPhotoShareParam?> : BaseChatTask<GroupPhotoShareParam?>() {

    override fun getType() = 1020

    override fun shouldRetryTask() = false

    override fun visibleToUser() = false

    override fun getSign(): String {
        // param must be set before signing, otherwise the !! throws.
        return param!!.buildSignForMediaTask()
    }

    override fun prepare(noRequestNewSign: Boolean): FailureRequest? {
        return preparePeek(noRequestNewSign)
    }

    override fun onStart() {
        //do nothing
    }

    override fun onPeekFinish(filePath: String?) {
        super.onPeekFinish(filePath)
    }

    override fun processChat(chat: Chat) {
        //do nothing
    }

    override fun onSuccess(responseCode: Int) {
        //do nothing
    }

    override fun onFailure() {
        //do nothing
    }

    override fun sendMsg(): Int {
        mqttRequest = mParam?.toMqttRequest()
        mqttPublish()
        // Returns 2 regardless of what the publish does.
        return 2
    }

    override fun deserializeParam(paramJson: String): GroupPhotoShareParam? {
        return runCatching { JsonUtils.fromJson(paramJson, GroupPhotoShareParam::class.java) }.getOrNull()
    }
}
