package app.event

/**
 * app 通知取消入群icon
 */
data class NotificationInAppDismissEvent(val dismiss: Boolean)
