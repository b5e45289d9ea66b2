/*
 * Declares task type 2 for LockRoomParam with every flag set to false: it is hidden from the user,
 * skips updates and notification tips, leaves sort time unchanged and opts out of retry. The class
 * is open, so subclasses can change these flags.
 */
package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.LockRoomParam

open class LockRoomTask<T : LockRoomParam> : BaseChatTask<LockRoomParam>() {
    override fun getType(): Int {
        return 2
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

    override fun deserializeParam(json: String): LockRoomParam? {
        return runCatching { JsonUtils.fromJson(json, LockRoomParam::class.java) }.getOrNull()
    }
}
