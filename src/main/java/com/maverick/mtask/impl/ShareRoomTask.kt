/*
 * Defines a hidden chat task for a ShareRoomParam with type code 3, whose five behaviour flags all
 * return false, so it is not shown, re-sorted, retried, announced with a tip or updated.
 */
package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.ShareRoomParam

open class ShareRoomTask<T : ShareRoomParam> : BaseChatTask<ShareRoomParam>() {
    override fun getType(): Int = 3

    override fun visibleToUser(): Boolean = false

    override fun shouldUpdateSortTime(): Boolean = false

    override fun shouldRetryTask(): Boolean = false

    override fun needShowNotificationTip(): Boolean = false

    override fun needUpdate(): Boolean = false

    /**
     * Parse failures of any kind produce null.
     */
    override fun deserializeParam(json: String): ShareRoomParam? {
        return try {
            JsonUtils.fromJson(json, ShareRoomParam::class.java)
        } catch (e: Throwable) {
            null
        }
    }
}
