/*
 * Declares task type 1010 for RoomCallAnsweredParam with the same flags as LockRoomTask. It is not
 * visible to the user, needs no update, shows no notification tip, keeps the sort time and opts
 * out of retry. deserializeParam returns null when parsing fails.
 */
package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.RoomCallAnsweredParam

open class RoomCallAnswerTask<T : RoomCallAnsweredParam> : BaseChatTask<RoomCallAnsweredParam>() {
    override fun getType(): Int {
        return 1010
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

    override fun deserializeParam(json: String): RoomCallAnsweredParam? {
        return runCatching { JsonUtils.fromJson(json, RoomCallAnsweredParam::class.java) }.getOrNull()
    }
}
