/*
 * Chat task of type code 1025 for a VideoNoUploadChatParam that keeps the base sign, preparation
 * and send, and only parses its parameter, giving null on failure.
 */
package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.VideoNoUploadChatParam

class VideoNoUpLoadChatTask<T : VideoNoUploadChatParam> : BaseChatTask<VideoNoUploadChatParam>() {

    override fun getType(): Int = 1025


    override fun deserializeParam(json: String): VideoNoUploadChatParam? {
        return try {
            JsonUtils.fromJson(json, VideoNoUploadChatParam::class.java)
        } catch (ignored: Throwable) {
            null
        }
    }

}
