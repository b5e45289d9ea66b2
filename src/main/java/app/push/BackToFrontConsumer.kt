package app.push

import com.maverick.base.event.AppBackFrontSwitchEvent
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

/**
 * When the app comes back to the front, the FCM token is requested again, so a token that could
 * not be fetched earlier (no network, services not ready) is registered now; FirebaseMessaging
 * answers from its cache when it already has one.
 */
object BackToFrontConsumer : Consumer<AppBackFrontSwitchEvent> {
    override fun accept(t: AppBackFrontSwitchEvent) {
        LogUtil.info("PushUtils", "back to front, refresh FCM token")
        PushUtils.initFCM2()
    }
}
