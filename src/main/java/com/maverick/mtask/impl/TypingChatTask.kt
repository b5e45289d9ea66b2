/*
 * Chat task for a TypingChatParam with type code 1004 that is hidden from the user, is not
 * updated, retried or re-sorted, and uses qos 0 with a zero retry time.
 */
package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.TypingChatParam

open class TypingChatTask<T : TypingChatParam> : BaseChatTask<TypingChatParam>() {
    override fun getType(): Int = 1004

    override fun visibleToUser(): Boolean = false

    override fun needUpdate(): Boolean = false

    override val qos: Int get() = 0

    /**
     * Runs the base send but discards its result and reports 0 instead.
     */
    override fun sendMsg(): Int {
        super.sendMsg()
        return 0
    }

    override fun shouldRetryTask(): Boolean = false

    override fun requestRetryTime(): Int = 0

    override fun shouldUpdateSortTime(): Boolean = false

    override fun deserializeParam(json: String): TypingChatParam? {
        return try {
            JsonUtils.fromJson(json, TypingChatParam::class.java)
        } catch (e: Throwable) {
            null
        }
    }

}
