/*
 * Declares task type 1009 for RoomCallDeclinedParam with all of its visibility, update,
 * notification, sort-time and retry flags set to false. When JSON parsing fails, it returns null
 * instead of throwing.
 */
package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.RoomCallDeclinedParam

open class RoomCallDeclineTask<T : RoomCallDeclinedParam> : BaseChatTask<RoomCallDeclinedParam>() {
    override fun getType(): Int {
        return 1009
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

    override fun deserializeParam(json: String): RoomCallDeclinedParam? {
        return runCatching { JsonUtils.fromJson(json, RoomCallDeclinedParam::class.java) }.getOrNull()
    }
}
