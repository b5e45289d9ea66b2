package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.MessagePeekNoUploadParam

/**
 * Task whose param type is MessagePeekNoUploadParam; sending is inherited from BaseChatTask.
 */
class MessagePeekNoUploadTask<T : MessagePeekNoUploadParam> : BaseChatTask<MessagePeekNoUploadParam>() {
    override fun getType(): Int {
        return 1028
    }

    override fun deserializeParam(json: String): MessagePeekNoUploadParam? {
        // Parse failures return null rather than propagating.
        return runCatching { JsonUtils.fromJson(json, MessagePeekNoUploadParam::class.java) }.getOrNull()
    }
}
