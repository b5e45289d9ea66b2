/*
 * Returns the existing view for a notification kind, otherwise adds one at the default index and
 * casts it to T.
 */
@file:JvmName("RoomNotificationsViewKt")

package com.maverick.room_ui.widget.tip

import android.view.View

inline fun <reified T : View> RoomNotificationsView.getNotificationView(notification: RoomNotification): T? {
    return findNotification(notification) as? T ?: addNotification(notification) as? T
}
