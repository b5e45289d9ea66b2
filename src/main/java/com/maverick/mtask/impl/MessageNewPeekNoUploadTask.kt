/*
 * Binds task type 1031 to MessageNewPeekNoUploadParam and keeps the BaseChatTask defaults.
 * deserializeParam catches any parse exception and returns null for invalid JSON.
 */
package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.MessageNewPeekNoUploadParam

class MessageNewPeekNoUploadTask<T : MessageNewPeekNoUploadParam> : BaseChatTask<MessageNewPeekNoUploadParam>() {
    override fun getType(): Int {
        return 1031
    }

    override fun deserializeParam(json: String): MessageNewPeekNoUploadParam? {
        return runCatching { JsonUtils.fromJson(json, MessageNewPeekNoUploadParam::class.java) }.getOrNull()
    }
}
