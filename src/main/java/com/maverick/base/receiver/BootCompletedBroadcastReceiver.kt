/*
 * Logs at debug level when the system delivers ACTION_BOOT_COMPLETED and does nothing else. Any
 * other intent action is ignored by the when.
 */
package com.maverick.base.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.maverick.base.util.LogUtil

class BootCompletedBroadcastReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "BootCompletedBroadcastReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED -> {
                LogUtil.debugWithTag(TAG, "Got ACTION_BOOT_COMPLETED")
            }
        }
    }
}
