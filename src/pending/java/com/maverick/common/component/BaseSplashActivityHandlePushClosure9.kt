/*
 * Push callback for a user id. A null or empty id ends the splash at once. Otherwise a
 * DelayedPushTask built with the activity, the id and 2 runs on the main thread after 500 ms.
 */
package com.maverick.common.component

import android.text.TextUtils
import splash.DelayedPushTask
import com.maverick.base.util.MainThreadHandler

class BaseSplashActivityHandlePushClosure9(private val activity: BaseSplashActivity) : Function1<String?, Unit> {
    override fun invoke(userId: String?) {
        if (TextUtils.isEmpty(userId)) {
            activity.finish()
        } else {
            MainThreadHandler.get().postDelayed(DelayedPushTask(activity, userId, 2), 500)
        }
    }
}
