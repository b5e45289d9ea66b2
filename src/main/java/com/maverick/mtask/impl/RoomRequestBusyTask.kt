/*
 * Defines a hidden chat task carrying a RoomRequestBusyParam: it reports type code 1013 and turns
 * off visibility, sort-time updates, retries, notification tips and updates.
 */
package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.RoomRequestBusyParam

open class RoomRequestBusyTask<T : RoomRequestBusyParam> : BaseChatTask<RoomRequestBusyParam>() {
    override fun getType(): Int = 1013

    override fun visibleToUser(): Boolean = false

    override fun shouldUpdateSortTime(): Boolean = false

    override fun shouldRetryTask(): Boolean = false

    override fun needShowNotificationTip(): Boolean = false

    override fun needUpdate(): Boolean = false

    /**
     * Any Throwable from parsing, including malformed JSON, is swallowed and returns null.
     */
    override fun deserializeParam(json: String): RoomRequestBusyParam? {
        return try {
            JsonUtils.fromJson(json, RoomRequestBusyParam::class.java)
        } catch (e: Throwable) {
            null
        }
    }
}
