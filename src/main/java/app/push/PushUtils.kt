/*
 * Starts the FCM token request and, once the object is first accessed, subscribes to app
 * back/front switch events. The subscription lives in the object's initializer, so it exists only
 * after something first touches PushUtils, such as initFCM2.
 */
package app.push

import com.google.firebase.messaging.FirebaseMessaging
import com.maverick.base.component.ErrorLogHelper
import com.maverick.base.event.AppBackFrontSwitchEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

object PushUtils {

    @JvmField
    var initState: Int = -1

    /**
     * Both filters must pass: the event reports back-to-front while AppConfig.isForeground is
     * still false.
     */
    init {
        // react to the app switching back to the foreground
        RxBus.getInstance().toObservable(AppBackFrontSwitchEvent::class.java)
                .filter(AppInBackgroundFilter)
                .filter(BackToFrontFilter)
                .subscribe(BackToFrontConsumer)
    }


    fun initFCM2() {
        LogUtil.info("PushUtils", "pushInit come in ")
        // Only exceptions thrown while starting the request are caught here; the later result
        // arrives in FcmTokenListener.
        try {
            FirebaseMessaging.getInstance().token.addOnCompleteListener(FcmTokenListener)
        } catch (e: Exception) {
            ErrorLogHelper.logError(e, "initFCM()---  PushUtils Exception---   ", "PushUtils")
        }
    }
}
