/*
 * Creates, but does not acquire, a wake lock that dims the screen on and wakes the device when
 * acquired. It is tagged with RoomCallManager.wakeLockTag.
 */
package com.maverick.call.manager

import android.os.PowerManager
import com.maverick.base.kotlin_ext.powerManager

internal object RoomCallManagerWakeLockClosure2 : () -> PowerManager.WakeLock {
    override fun invoke(): PowerManager.WakeLock {
        return powerManager().newWakeLock(
            PowerManager.SCREEN_DIM_WAKE_LOCK +
                    PowerManager.ACQUIRE_CAUSES_WAKEUP,
            RoomCallManager.wakeLockTag
        )
    }
}
