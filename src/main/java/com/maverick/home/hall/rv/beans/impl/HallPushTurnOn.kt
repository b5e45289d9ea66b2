/*
 * Hall list item of view type 32. shouldAdd asks the system on each read and is true only while
 * the app's notifications are disabled.
 */
package com.maverick.home.hall.rv.beans.impl

import androidx.core.app.NotificationManagerCompat
import com.maverick.home.hall.rv.beans.BaseBean
import com.maverick.base.kotlin_ext.appContext

class HallPushTurnOn : BaseBean(32) {
    val shouldAdd: Boolean
        get() {
            val notificationManagerCompat = NotificationManagerCompat.from(appContext())
            return !notificationManagerCompat.areNotificationsEnabled()
        }
}
