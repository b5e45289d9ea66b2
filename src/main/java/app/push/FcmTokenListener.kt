/*
 * Receives the outcome of the Firebase Messaging token request and, on success with a non-empty
 * token, posts a GetPushTokenEvent tagged FCM on the RxBus.
 */
package app.push

import android.text.TextUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.maverick.base.event.GetPushTokenEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

object FcmTokenListener : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        // A failed task is only logged; no event is posted.
        if (!task.isSuccessful) {
            LogUtil.warn("PushUtils", "Fetching FCM registration token failed ${task.exception}")
            return
        }
        val token = task.result
        LogUtil.info("PushUtils", "pushInit : $token")
        // The null check lets Kotlin treat the token as non-null, and an empty token is skipped
        // too, so subscribers never see one.
        if(token!=null && !TextUtils.isEmpty(token)) {
            val event = GetPushTokenEvent("FCM", token, 1)
            RxBus.getInstance().bus.onNext(event)
            LogUtil.info("PushUtils", "push onNewToken()---  FCM registPushToken")
        }
    }
}
