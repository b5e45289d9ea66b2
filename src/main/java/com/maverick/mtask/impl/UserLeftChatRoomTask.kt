/*
 * Chat task for a UserLeftChatParam with type code 1008 that is hidden, is not updated or retried,
 * and uses qos 0 with a zero retry time; sort-time updates keep the base behaviour.
 */
package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.UserLeftChatParam

open class UserLeftChatRoomTask<T : UserLeftChatParam> : BaseChatTask<UserLeftChatParam>() {
    override fun getType(): Int = 1008

    override fun visibleToUser(): Boolean = false

    override fun needUpdate(): Boolean = false

    override val qos: Int get() = 0

    /**
     * The base send still runs; its return value is replaced by 0.
     */
    override fun sendMsg(): Int {
        super.sendMsg()
        return 0;
    }

    override fun shouldRetryTask(): Boolean = false

    override fun requestRetryTime(): Int = 0

    override fun deserializeParam(json: String): UserLeftChatParam? {
        return try {
            JsonUtils.fromJson(json, UserLeftChatParam::class.java)
        } catch (e: Throwable) {
            null
        }
    }
}
