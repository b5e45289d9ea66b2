/*
 * Plain text chat task of type code 1 that relies on the base behaviour and only supplies
 * TextChatParam parsing, returning null on any parse error.
 */
package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.TextChatParam

open class TextChatTask<T : TextChatParam> : BaseChatTask<TextChatParam>() {
    override fun getType(): Int = 1

    override fun deserializeParam(json: String): TextChatParam? {
        return try {
            JsonUtils.fromJson(json, TextChatParam::class.java)
        } catch (ignored: Throwable) {
            null
        }
    }
}
