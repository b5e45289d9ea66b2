/*
 * Tracks whether the app is in the foreground by counting activities that have started but not yet
 * stopped. When that count goes from 0 to 1 after an earlier drop to 0, it refreshes the floating
 * window, updates client info and posts refresh events. When the count drops to 0, it posts a
 * background event, calls the badge update and records the time. It also keeps the latest created
 * activity for each class name. Pending callbacks are handed to the next resumed activity of the
 * matching class.
 */
package com.maverick.base.component

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.maverick.base.event.BackToFrontEvent
import com.maverick.base.event.FrontToBackEvent
import com.maverick.base.event.RefreshChatThreadInfoEvent
import com.maverick.base.event.group.NeedRefreshGroupListEvent
import com.maverick.base.kotlin_ext.ioScope
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.OthersAmp
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.AppState
import com.maverick.base.util.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.HashMap

@SuppressLint("StaticFieldLeak")
object MyActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {

    /**
     * Keyed by canonical class name, so a second instance of the same class replaces the first;
     * onActivityDestroyed removes an entry only while it still points at the destroyed instance.
     */
    @JvmField
    val activitiesByName = HashMap<String, Activity>()
    /**
     * One-shot callbacks keyed by canonical class name; each is removed and invoked on the next
     * onActivityResumed of an activity of that class.
     */
    @JvmField
    val pendingCallbacks = HashMap<String, PendingActivityCallback>()
    /**
     * Started minus stopped activities. Android starts the next activity before it stops the
     * previous one, so moving between screens goes 1→2→1 and never reaches 0.
     */
    @JvmField
    var activityCount = 0

    /**
     * Starts false and is set only when the count falls to 0, so the first start after process
     * launch skips the return-to-foreground branch.
     */
    @JvmField
    var wasInBackground = false

    @JvmStatic
    fun isInBackground(): Boolean {
        return activityCount == 0
    }

    @JvmStatic
    fun isInForeground(): Boolean {
        return activityCount > 0
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activitiesByName[activity.javaClass.canonicalName!!] = activity
    }

    override fun onActivityStarted(activity: Activity) {
        // Captured before the increment so the second check below can detect the 0→1 step, which
        // also fires on cold start when wasInBackground is still false.
        val beforeChangeActivityCount = activityCount
        activityCount++
        Logger.logi("onActivityStarted()---  activityCount = $activityCount")
        // Example: app in background (count 0, flag true), an activity starts → count 1 → this
        // block runs once and clears the flag.
        if (1 == activityCount && wasInBackground) {
            val floatingWindowService = RoomUIModule.getService()
            floatingWindowService.showOrHideFloatingWindow(AppContextHolder.get())
            wasInBackground = false
            LoginUtil.updateClientInfo(1, syncType = 1, handleResponse = true)
            val backToFront = BackToFrontEvent()
            RxBus.getInstance().post(backToFront)
            RxBus.getInstance().post(NeedRefreshGroupListEvent(3))
            RxBus.getInstance().post(RefreshChatThreadInfoEvent(4))
        }

        if (beforeChangeActivityCount == 0 && activityCount == 1) {
            // 活动数从 0 变为 1 时，延迟 2.5 秒后上报
            runCatching {
                // runCatching only guards the launch call itself; an exception thrown later inside
                // the coroutine is not caught here.
                ioScope().launch {
                    delay(2500)
                    OthersAmp.openAppReport2(null, null, null)
                }
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Removed before it is invoked, so a callback fires at most once even if the activity
        // resumes again.
        val pendingCallback = pendingCallbacks.remove(activity.javaClass.canonicalName!!)
        pendingCallback?.onActivityReady(activity)
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        activityCount--
        if (activityCount == 0) {
            wasInBackground = true
            val frontToBackEvent = FrontToBackEvent(1)
            RxBus.getInstance().post(frontToBackEvent)

            LoginUtil.badge()

            AppState.selfMoveBackgroundTimeStamp = System.currentTimeMillis()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        val name = activity.javaClass.canonicalName!!
        // Identity check keeps a newer instance of the same class registered when an older one is
        // destroyed later.
        if (activitiesByName[name] === activity) {
            activitiesByName.remove(name)
        }
    }
}
