/*
 * Reports whether notifications can appear for a channel. The app-wide switch is checked first. On
 * Android O and later, the named channel's importance is checked too.
 */
package com.maverick.base.kotlin_ext

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat

fun isChannelEnabled(context: Context, channelId: String?): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            false
        } else {
            if (!channelId.isNullOrBlank()) {
                // A missing channel or an importance of NONE both count as disabled. Below O,
                // channelId is ignored.
                val channel = notificationManager().getNotificationChannel(channelId)
                channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE
            } else false // a blank channel id counts as disabled
        }
    } else {
        NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}
