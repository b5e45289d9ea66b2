/*
 * Binds task type 1026 to ImageGifNoUploadChatParam and keeps the rest of BaseChatTask's
 * behaviour. deserializeParam returns null instead of throwing when the JSON cannot be parsed.
 */
package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.ImageGifNoUploadChatParam

class ImageGifNoUpLoadChatTask<T : ImageGifNoUploadChatParam> : BaseChatTask<ImageGifNoUploadChatParam>() {
    override fun getType(): Int {
        return 1026
    }

    override fun deserializeParam(json: String): ImageGifNoUploadChatParam? {
        return runCatching { JsonUtils.fromJson(json, ImageGifNoUploadChatParam::class.java) }.getOrNull()
    }
}
