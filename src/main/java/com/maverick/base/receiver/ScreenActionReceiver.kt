package com.maverick.base.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.maverick.base.util.LogUtil

/**
 * Follows the screen state (registered at runtime for SCREEN_ON, SCREEN_OFF and USER_PRESENT,
 * which are not delivered to manifest receivers): [isScreenOn] and [isUnlocked] tell the call
 * screens whether the device is in use.
 */
class ScreenActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SCREEN_ON -> isScreenOn = true
            Intent.ACTION_SCREEN_OFF -> {
                isScreenOn = false
                isUnlocked = false
            }
            Intent.ACTION_USER_PRESENT -> {
                isScreenOn = true
                isUnlocked = true
            }
            else -> return
        }
        LogUtil.info(TAG, "${intent.action}: screenOn = $isScreenOn unlocked = $isUnlocked")
    }

    companion object {
        private const val TAG = "ScreenActionReceiver"

        @Volatile
        @JvmStatic
        var isScreenOn: Boolean = true
            private set

        /** False from screen off until the user unlocks the device again. */
        @Volatile
        @JvmStatic
        var isUnlocked: Boolean = true
            private set
    }
}
