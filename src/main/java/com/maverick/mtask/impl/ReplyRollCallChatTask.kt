/*
 * Binds task type 1029 to ReplyRollCallParam and is open for extension. Apart from the type and
 * the JSON parsing, which gives null on failure, its behaviour comes from BaseChatTask.
 */
package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.ReplyRollCallParam

open class ReplyRollCallChatTask<T : ReplyRollCallParam> : BaseChatTask<ReplyRollCallParam>() {
    override fun getType(): Int {
        return 1029
    }

    override fun deserializeParam(json: String): ReplyRollCallParam? {
        return runCatching { JsonUtils.fromJson(json, ReplyRollCallParam::class.java) }.getOrNull()
    }
}
