/*
 * BaseNotification item holding one HomeNotificationData in a read-only property.
 */
package com.maverick.base.entity

import com.maverick.base.entity.home.HomeNotificationData

class NotificationNews(val notifyData: HomeNotificationData) : com.maverick.base.entity.BaseNotification()
