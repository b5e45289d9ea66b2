/*
 * Keeps the shared in-app notification state, currentMessage and isShowing, next to a Handler
 * bound to the main thread's looper. When the handler receives a message whose what is 111, it
 * posts a NotificationInAppDismissEvent(true) on RxBus and then clears isShowing. Any other
 * message code gets only the base Handler handling.
 */
package app.notification

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.event.NotificationInAppDismissEvent
import com.maverick.base.entity.NotificationInAppMsg
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.MainThreadHandler

object NotificationHandler {
    var currentMessage: NotificationInAppMsg? = null
    var isShowing = false
    val handler: Handler = object : Handler(MainThreadHandler.getInstance().looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 111) {
                RxBus.getInstance().post(NotificationInAppDismissEvent(true))
                isShowing = false
            }
        }
    }
}
