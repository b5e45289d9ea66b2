/*
 * Declares task type 1007 for ReadChatParam as a hidden, one-shot task with no updates, QoS 0, no
 * retry and a retry time of 0.
 */
package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.ReadChatParam

open class ReadChatTask<T : ReadChatParam?> : BaseChatTask<ReadChatParam>() {
    override fun getType(): Int {
        return 1007
    }

    override fun sendMsg(): Int {
        // Sending still goes through the base sendMsg, but its result is discarded and 0 is
        // returned.
        super.sendMsg()
        return 0
    }

    override fun visibleToUser(): Boolean {
        return false
    }

    override fun needUpdate(): Boolean {
        return false
    }

    override val qos: Int get() {
        return 0
    }

    override fun shouldRetryTask(): Boolean {
        return false
    }

    override fun requestRetryTime(): Int {
        return 0
    }

    override fun deserializeParam(json: String): ReadChatParam? {
        return runCatching { JsonUtils.fromJson(json, ReadChatParam::class.java) }.getOrNull()
    }
}
