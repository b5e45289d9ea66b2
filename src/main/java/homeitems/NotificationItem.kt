/*
 * Wraps a HomeNotificationData as a list row of view type TYPE_NOTIFICATION.
 */
package homeitems

import com.maverick.base.entity.home.HomeNotificationData

class NotificationItem(val notification: HomeNotificationData) : ListItem(TYPE_NOTIFICATION) {
}
