/*
 * Hides the in-app notification, passing true, when a NotificationInAppDismissEvent arrives with
 * dismiss set. Events with dismiss unset change nothing.
 */
package com.maverick.base.component

import app.event.NotificationInAppDismissEvent
import io.reactivex.functions.Consumer

class RefreshFlagHandler(
    val delegate: NotificationInAppDelegate
) : Consumer<Any> {
    override fun accept(t: Any?) {
        val event = t as NotificationInAppDismissEvent
        if (event.dismiss) {
            delegate.hideNotification(true)
        }
    }
}
