/*
 * Binds task type 1024 to ImageNoUploadChatParam and otherwise inherits BaseChatTask. Malformed
 * JSON yields a null param because runCatching swallows the parse exception.
 */
package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.ImageNoUploadChatParam

class ImageNoUpLoadChatTask<T : ImageNoUploadChatParam> : BaseChatTask<ImageNoUploadChatParam>() {
    override fun getType(): Int {
        return 1024
    }

    override fun deserializeParam(json: String): ImageNoUploadChatParam? {
        return runCatching { JsonUtils.fromJson(json, ImageNoUploadChatParam::class.java) }.getOrNull()
    }
}
