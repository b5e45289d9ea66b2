/*
 * On each heartbeat, calls DensityUtil.pause(300L) inside runCatching and sends any thrown
 * exception to CacheErrorLogger with the activity's tag. A failure is logged rather than thrown
 * into the Rx stream.
 */
package com.maverick.login.activity

import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Consumer

class VibratorEffectConsumer(private val activity: PopupPartyClickToJoinActivity) : Consumer<Any?> {
    override fun accept(t: Any?) {
        // The cast sits outside runCatching, so a value of another type still throws to the
        // caller.
        val _event = t as HeartBeatEvent
        val result = runCatching {
            DensityUtil.pause(300L)
        }
        result.exceptionOrNull()?.let {
            CacheErrorLogger.logError(
                it,
                "playVibratorEffect()---   exception = ",
                activity.getTag2()
            )
        }
    }
}
