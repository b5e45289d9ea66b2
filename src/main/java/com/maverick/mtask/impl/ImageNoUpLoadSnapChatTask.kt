/*
 * Binds task type 1022 to ImageNoUploadSnapChatParam and inherits its sending behaviour from
 * BaseChatTask. deserializeParam turns any exception thrown by JsonUtils.fromJson into a null
 * result.
 */
package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.ImageNoUploadSnapChatParam

class ImageNoUpLoadSnapChatTask<T : ImageNoUploadSnapChatParam> : BaseChatTask<ImageNoUploadSnapChatParam>() {
    override fun getType(): Int {
        return 1022
    }

    override fun deserializeParam(json: String): ImageNoUploadSnapChatParam? {
        return runCatching { JsonUtils.fromJson(json, ImageNoUploadSnapChatParam::class.java) }.getOrNull()
    }
}
