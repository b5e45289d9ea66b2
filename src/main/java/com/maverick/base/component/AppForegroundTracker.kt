/*
 * Once registered as an Application's activity lifecycle callbacks, it counts activities that are
 * started but not yet stopped, to tell whether the app is visible. Going from none to one started
 * activity posts a RefreshChatThreadInfoEvent, and dropping back to zero stores the current time
 * in StringUtils.lastActiveTime.
 */
package com.maverick.base.component

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.maverick.base.event.RefreshChatThreadInfoEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.StringUtils

@SuppressLint("StaticFieldLeak")
object AppForegroundTracker : Application.ActivityLifecycleCallbacks {
    private var startedCount = 0;
    val isInBackground
        get() = startedCount == 0

    val isInForeground
        get() = startedCount > 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // c keeps the count before the increment, so the event fires only on the 0 to 1 transition
        // and not when a second activity starts.
        val c = startedCount++
        if (1 == startedCount && c == 0) {
            RxBus.getInstance().post(RefreshChatThreadInfoEvent(4))
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // Reaching zero means the last visible activity stopped, so this is when the app goes to
        // the background.
        startedCount--
        if (startedCount == 0) {
            StringUtils.lastActiveTime = System.currentTimeMillis()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

}
