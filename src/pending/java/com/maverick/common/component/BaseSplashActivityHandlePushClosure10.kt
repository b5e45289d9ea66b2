/*
 * Push callback for a user id. A null or empty id finishes the splash. Any other id builds
 * DelayedPushTask with the id first, the activity second and no number, and the task runs after
 * 500 ms.
 */
package com.maverick.common.component

import android.text.TextUtils
import splash.DelayedPushTask
import com.maverick.base.util.MainThreadHandler

class BaseSplashActivityHandlePushClosure10(private val activity: BaseSplashActivity) : Function1<String?, Unit> {
    override fun invoke(userId: String?) {
        if (TextUtils.isEmpty(userId)) {
            activity.finish()
        } else {
            MainThreadHandler.get().postDelayed(DelayedPushTask(userId, activity), 500)
        }
    }
}
