/*
 * Clears the app's notifications and launcher badge, and uploads the device push token to the
 * backend. uploadPushToken returns early unless notifications are allowed. It also drops calls
 * made within 800 ms of the last upload. It sends the request only when an API token exists, in a
 * coroutine that logs whether the call succeeded or failed.
 */
package com.maverick.base.manager.pnotification

import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import com.maverick.base.AppConfig
import com.maverick.base.component.ApiResult
import com.maverick.base.event.GetPushTokenEvent
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.getNotificationManager
import com.maverick.base.kotlin_ext.getRxJavaScope
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.login.LoginUtil
import kotlinx.coroutines.launch
import kotlin.math.abs

object PushNotificationManager {

    @JvmField var pushTokenEvent : GetPushTokenEvent?= null
    var lastUploadTime = 0L
    fun cleanAllNotification2() {
        try {
            getNotificationManager().cancelAll()
            // The badge is reset to 0 after cancelling; an exception from either step skips the
            // rest and is only logged.
            setBadge2(0)
        } catch (e: Exception) {
            LogUtil.info("PushNotificationManager", "cleanAllNotification()---  Exception ")
        }
    }
    fun setBadge2(count: Int) {
        StringUtils.reset()
        // Only an exact "HUAWEI" manufacturer gets a badge update; on any other device this does
        // nothing.
        when (Build.MANUFACTURER) {
            "HUAWEI" -> {
                try {
                    val bundle = bundleOf(
                        "package" to AppContext.context.packageName,
                        "class" to "${AppContext.context.packageName}.activity.SplashActivity",
                        "badgenumber" to count
                    )
                    AppContext.context.contentResolver.call(
                        Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                        "change_badge",
                        null,
                        bundle
                    )
                } catch (e: Exception) {
                    LogUtil.info("PushNotificationManager", "setBadge()---  Exception ")
                }
            }

        }
    }

    /**
     * Runs once, when the object is first accessed, so the RxBus subscription for
     * GetPushTokenEvent is made once per process.
     */
    init {
        RxBus.instance
            .toObservable(GetPushTokenEvent::class.java)
            .subscribe(PushTokenEventConsumer.INSTANCE)
    }

    fun uploadPushToken(from: String, token: String, backend: Int) {
        // Returns only when system notifications are off and AppConfig.isNotificationEnabled is
        // also false; if either one is true, the upload goes on.
        if (!NotificationManagerCompat.from(AppContext.context).areNotificationsEnabled() && !AppConfig.isNotificationEnabled) {
            return
        }
        // Calls within 800 ms are dropped, not deferred: last = 10000, now = 10500 gives 500,
        // skipped; now = 10900 gives 900, sent.
        if (abs(System.currentTimeMillis()- lastUploadTime) > 800L) {
            if (LoginUtil.hasApiToken()) {
                getRxJavaScope().launch {
                    LogUtil.info("PushNotificationManager",
                        "uploadPushToken()---  from = $from"
                    )
                    val  response=ApiServices.api.uploadPushToken(token,
                        DensityUtil.getUniqueId(AppContext.context),backend
                    )
                    when(val result=processApiResponse(response)){
                        is ApiResult.Success->{
                            LogUtil.info("PushNotificationManager",
                                "uploadPushToken()---  success "
                            )
                        }
                        is ApiResult.Failure->{
                            LogUtil.info("PushNotificationManager",
                                "uploadPushToken()---  failed: ${result.error}"
                            )
                        }
                        else->{}
                    }
                }

                // Stamped right after launch, not after the response, so a failed upload still
                // blocks calls for 800 ms; without an API token nothing is stamped, so the next
                // call can try at once.
                lastUploadTime = System.currentTimeMillis()
            }
        }

    }
}
