/*
 * Handles debugger exit requests by scheduling an app exit on the main thread.
 */
package com.maverick.main.ext

import com.maverick.base.event.DebuggerToExitAppEvent
import com.maverick.base.util.MainThreadHandler
import com.maverick.main.activity.MainActivity
import io.reactivex.functions.Consumer

class DebuggerExitConsumer(private val activity: MainActivity) : Consumer<DebuggerToExitAppEvent> {

    override fun accept(t: DebuggerToExitAppEvent) {
        // Status 1 exits the app after a short delay
        if (t.status == 1) {
            // BaseActivityCallRunnable runs after 2000 ms on the main handler; any status other
            // than 1 does nothing.
            MainThreadHandler.handler.postDelayed(
                BaseActivityCallRunnable(activity),
                2000L
            )
        }
    }

}
