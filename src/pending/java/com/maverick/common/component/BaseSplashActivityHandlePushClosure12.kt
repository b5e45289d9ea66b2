/*
 * Push callback taking a user id, a second string and a long. A null or empty id finishes the
 * splash. Any other id starts a coroutine in appScope that gets a click action for the id, with
 * PushOnclickCallback receiving the result.
 */
package com.maverick.common.component

import android.text.TextUtils
import splash.PushOnclickCallback
import com.maverick.base.kotlin_ext.appScope
import com.maverick.common.pnotification.PushNotificationUtilGetPushOnclickActionClosure
import kotlinx.coroutines.launch

class BaseSplashActivityHandlePushClosure12(private val activity: BaseSplashActivity) : Function3<String?, String?, Long, Unit> {
    override fun invoke(userId: String?, p2: String?, p3: Long) {
        if (TextUtils.isEmpty(userId)) {
            activity.finish()
        } else {
            // The !! cannot throw here, because isEmpty has already ruled out null. p2 and p3 are
            // passed on unchanged.
            val callback = PushOnclickCallback(activity, userId!!, p2, p3)
            appScope().launch(block = PushNotificationUtilGetPushOnclickActionClosure(8, userId, callback))
        }
    }
}
