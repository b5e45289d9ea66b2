/*
 * Posts a FinishActivityRunnable to the shared main-thread handler for each NoopEvent, so
 * MainActivity finishes on the main thread 400 ms later; the posted runnable holds the activity
 * until it runs.
 */
package com.maverick.main.ext

import app.event.NoopEvent
import io.reactivex.functions.Consumer
import com.maverick.base.util.MainThreadHandler
import com.maverick.main.activity.MainActivity

/**
 * 收到事件后延迟结束 MainActivity
 */
class DelayedFinishObserver(private val activity: MainActivity) : Consumer<NoopEvent> {
    override fun accept(event: NoopEvent) {
        MainThreadHandler.handler().postDelayed(FinishActivityRunnable(activity), 400)
    }
}
