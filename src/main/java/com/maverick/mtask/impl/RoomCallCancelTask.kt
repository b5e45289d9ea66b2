/*
 * Declares task type 1011 for RoomCallCanceledParam. The task is hidden from the user, skips
 * updates and notification tips, keeps the sort time and opts out of retry. Any exception while
 * parsing the JSON param becomes a null result.
 */
package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.RoomCallCanceledParam

open class RoomCallCancelTask<T : RoomCallCanceledParam> : BaseChatTask<RoomCallCanceledParam>() {
    override fun getType(): Int {
        return 1011
    }

    override fun visibleToUser(): Boolean {
        return false
    }

    override fun needUpdate(): Boolean {
        return false
    }

    override fun needShowNotificationTip(): Boolean {
        return false
    }

    override fun shouldUpdateSortTime(): Boolean {
        return false
    }

    override fun shouldRetryTask(): Boolean {
        return false
    }

    override fun deserializeParam(json: String): RoomCallCanceledParam? {
        return runCatching { JsonUtils.fromJson(json, RoomCallCanceledParam::class.java) }.getOrNull()
    }
}
