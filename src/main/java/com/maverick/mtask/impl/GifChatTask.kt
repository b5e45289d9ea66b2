/*
 * Chat task of type 1002 for GIF messages. It skips the amp report and parses its parameter from
 * JSON, returning null when the input is bad.
 */
package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.GifChatParam

open class GifChatTask<T : GifChatParam?> : BaseChatTask<GifChatParam?>() {

    override fun getType() = 1002

    override fun ampReport(param: GifChatParam?, responeCode: Any?) {
        //do nothing
    }

    override fun deserializeParam(paramJson: String): GifChatParam? {
        return runCatching { JsonUtils.fromJson(paramJson, GifChatParam::class.java) }.getOrNull()
    }
}
