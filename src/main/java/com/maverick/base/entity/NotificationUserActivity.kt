/*
 * BaseNotification item that wraps one NormalActivity database entity, unchanged.
 */
package com.maverick.base.entity

import com.maverick.base.database.entity.NormalActivity

class NotificationUserActivity(val userActivity: NormalActivity) : com.maverick.base.entity.BaseNotification()
