/*
 * Divider-style BaseNotification with adjustable top and bottom padding, both defaulting to 0.
 */
package com.maverick.base.entity

class NotificationLine(var topPadding: Int = 0, var bottomPadding: Int = 0) : com.maverick.base.entity.BaseNotification()
