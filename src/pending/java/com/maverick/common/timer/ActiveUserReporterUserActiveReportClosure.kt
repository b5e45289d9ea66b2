/*
 * Reports the current user's activity state to the chat API, but only while the app is active and
 * a user is logged in. Three checks are each turned into 1 or 0 and sent with the current time in
 * seconds: foreground, inside an active room, and screen sharing. The outcome is logged through
 * ActiveUserReporter.
 */
package com.maverick.common.timer

import a8.Absent
import a8.Optional
import com.maverick.base.kotlin_ext.Present
import com.maverick.base.component.MyActivityLifecycleCallback
import com.maverick.base.modules.RoomModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import account.CurrentUserProvider
import z7.AppStatus
import com.maverick.base.http.ChatApiProvider

class ActiveUserReporterUserActiveReportClosure : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // If either check is false, nothing is sent and nothing is logged.
        if (AppStatus.isActive() && CurrentUserProvider.isLogin()) {
            // The network call runs on the IO dispatcher rather than on the caller's dispatcher.
            withContext(Dispatchers.IO) {
                try {
                    // Each state is reported as 1 when true and 0 otherwise.
                    val foregroundFlag: Optional<Int> =
                        if (MyActivityLifecycleCallback.isInForeground()) Present(1) else Absent
                    val foreground = when (foregroundFlag) {
                        is Absent -> 0
                        is Present -> foregroundFlag.value
                    }
                    val voipFlag: Optional<Int> =
                        if (RoomModule.getService().isInActiveRoom()) Present(1) else Absent
                    val voip = when (voipFlag) {
                        is Absent -> 0
                        is Present -> voipFlag.value
                    }
                    val screenSharingFlag: Optional<Int> =
                        if (RoomModule.getService().isInScreenShareMode()) Present(1) else Absent
                    val isScreenSharing = when (screenSharingFlag) {
                        is Absent -> 0
                        is Present -> screenSharingFlag.value
                    }
                    // Integer division turns milliseconds into whole seconds, so 5999 ms becomes
                    // 5.
                    val nowTime = System.currentTimeMillis() / 1000
                    ChatApiProvider.api.reportUserActive(foreground, voip, nowTime, isScreenSharing)
                    ActiveUserReporter.logInfo(
                        "userActiveReport()---   action  foreground= $foreground && voip = $voip" +
                                " && nowTime = $nowTime && isScreenSharing = $isScreenSharing"
                    )
                } catch (e: Exception) {
                    // Any Exception from the checks, the API call or the logging is caught here,
                    // so it never reaches the caller.
                    ActiveUserReporter.reportError("userActiveReport()---   Exception ${e.message}")
                }
            }
        }
    }
}
