/*
 * Binds task type 1032 to ReplyFeedParam and inherits the rest from BaseChatTask. The class is
 * open for subclasses, and invalid JSON yields a null param.
 */
package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.ReplyFeedParam

open class ReplyFeedChatTask<T : ReplyFeedParam> : BaseChatTask<ReplyFeedParam>() {
    override fun getType(): Int {
        return 1032
    }

    override fun deserializeParam(json: String): ReplyFeedParam? {
        return runCatching { JsonUtils.fromJson(json, ReplyFeedParam::class.java) }.getOrNull()
    }
}
