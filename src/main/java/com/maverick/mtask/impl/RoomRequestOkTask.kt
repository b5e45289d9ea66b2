/*
 * Does the same as the busy variant, but for a RoomRequestOkParam under type code 1012, with
 * visibility, sort-time updates, retries, notification tips and updates all switched off.
 */
package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.RoomRequestOkParam

open class RoomRequestOkTask<T : RoomRequestOkParam> : BaseChatTask<RoomRequestOkParam>() {
    override fun getType(): Int = 1012

    override fun visibleToUser(): Boolean = false

    override fun shouldUpdateSortTime(): Boolean = false

    override fun shouldRetryTask(): Boolean = false

    override fun needShowNotificationTip(): Boolean = false

    override fun needUpdate(): Boolean = false

    /**
     * Returns null instead of throwing when the JSON cannot be parsed.
     */
    override fun deserializeParam(json: String): RoomRequestOkParam? {
        return try {
            JsonUtils.fromJson(json, RoomRequestOkParam::class.java)
        } catch (e: Throwable) {
            null
        }
    }
}
