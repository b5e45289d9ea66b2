/*
 * Reports the user's activity state to the server when the app switches between foreground and
 * background, and once a minute on the heartbeat. Both event streams are subscribed in the
 * object's init block, so they start the first time the object is touched, such as by calling
 * startInForeground. Each event is checked with canReportActive on the main thread.
 * reportUserActive then gathers the foreground, room and screen-share state in a coroutine, sends
 * it, and passes any returned user to the streak and login helpers.
 */
package com.maverick.common.utils.timer

import com.maverick.base.component.AppForegroundTracker
import com.maverick.base.component.ErrorLogHelper
import com.maverick.base.event.AppBackFrontSwitchEvent
import com.maverick.base.http.ApiService
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.appScope
import com.maverick.base.modules.CallModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.login.LoginUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import streak.OpenAppStreakManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 用户活跃上报：前后台切换及每分钟心跳时触发。
 */
object ActiveUserReporter {
    const val TAG = "ActiveUserReporter"
    /**
     * Set by startInForeground and cleared by resetStatus; reports are only sent while it is set.
     */
    val isInForeground = AtomicBoolean(false)

    /**
     * The subscriptions are made once per process. Switch events are also dropped while
     * StringUtils.isBusy() is true, but heartbeats have no such check.
     */
    init {
        //观察前后台切换
        RxBus.getInstance().toObservable(AppBackFrontSwitchEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { canReportActive() }
            .filter { !StringUtils.isBusy() }
            .subscribe {
                reportUserActive()
            }

        //监听心跳
        RxBus.getInstance()
            .toObservable(HeartBeatEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter {
                // Only heartbeats whose clockTime is a positive exact multiple of 60000 report.
                // For example, 120000 passes, while 90000 and 0 are filtered out.
                val clockTime = it.clockTime
                clockTime % 60000 == 0 && clockTime > 0
            }
            .filter { canReportActive() }
            .subscribe {
                reportUserActive()
            }
    }

    /** Starts reporting: the app is in use, so switches and heartbeats report again. */
    fun startInForeground() {
        isInForeground.set(true)
    }

    /** Stops reporting until startInForeground is called again (after a logout). */
    fun resetStatus() {
        isInForeground.set(false)
    }

    /**
     * All three conditions must hold at event time. reportUserActive does not check them itself,
     * so calling it directly skips this gate.
     */
    fun canReportActive(): Boolean {
        return isInForeground.get() && NetworkUtil.isNetworkAvailable() && LoginUtil.hasApiToken()
    }

    /**
     * 上报用户活跃状态
     */
    fun reportUserActive() {
        // Returns at once; the work runs in appScope. Calls that overlap can be in flight
        // together.
        appScope().launch {
            //最近有通话相关事件时，随机延时后再上报
            val callService = CallModule.getService()
            if (callService.hasRecentCallReceived()
                || callService.hasRecentCallDeclined()
                || callService.hasRecentCallAccepted()
            ) {
                // Random.nextInt(4000) gives 0 to 3999, so the wait is 2000 to 5999 ms.
                delay(2000L + Random.nextInt(4000))
            }

            // Any exception from the service lookups or the request is logged below and not
            // rethrown.
            try {
                // Each state flag goes to the server as 1 or 0.
                val isForeground = if (AppForegroundTracker.isInForeground) 1 else 0
                val isInActiveRoom = if (RoomModule.getService().isInActiveRoom()) 1 else 0

                //screenShare共享状态也一并上报给服务端
                val isScreenSharing = if (RoomModule.getService().isInScreenShareMode()) 1 else 0

                val roomId = RoomModule.getService().getCurrentRoomId()
                // Integer division drops the milliseconds; for example, 12345 ms becomes 12.
                val currentTimeSeconds = System.currentTimeMillis() / 1000
                val response = ApiService.defaultApi.reportActive(
                    isForeground,
                    isInActiveRoom,
                    currentTimeSeconds,
                    roomId,
                    isScreenSharing
                )
                // The response may be null. Only a successful response with a non-null body and
                // user updates local state, with the streak update before the user info.
                if (response?.isSuccessful == true) {
                    response.body()?.user?.let {
                        OpenAppStreakManager.updateMyOpenAppStreak2(it)
                        //更新用户信息
                        LoginUtil.handleActiveUserInfo(it)
                    }
                }

                // Logged whether or not the request succeeded.
                LogUtil.info(
                    TAG,
                    "userActiveReport()---   action  " +
                            "foreground= $isForeground " +
                            "&& voip = $isInActiveRoom " +
                            "&& nowTime = $currentTimeSeconds" +
                            " && isScreenSharing = $isScreenSharing"
                )
            } catch (e: Exception) {
                ErrorLogHelper.logError(
                    exception = e,
                    preMsg = "userActiveReport()---   Exception ",
                    debugTag = TAG
                )
            }
        }
    }
}
